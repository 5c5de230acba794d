/*
 * One user listed against a car source: name, type, photo, id, level and signature, integer
 * publish and receive counts, and a booking flag and time; it has no toString override.
 */
package com.mellerex.transporttruck.entity.home;

import java.io.Serializable;

public class MyCarSourceInfoUserListEntity implements Serializable{

	private static final long serialVersionUID = -594640988667141677L;
	public String goods_user_name = "";
	
	public String goods_user_type = "";
	
	public String goods_user_type_desc = "";
	
	public String goods_user_photo = "";
	
	public String goods_user_id = "";
	
	public String goods_user_level = "";
	
	public String goods_user_sign = "";
	
	public int pub_num = 0;
	
	public int rec_num = 0;
	
	public String booking_flag = "";	// 预约时判断用户是否预约过此货源

	/**
	 * Under Gson's default naming, this maps to the key Booking_time with a capital B, exactly as
	 * the field is written.
	 */
	public String Booking_time = "";

}
