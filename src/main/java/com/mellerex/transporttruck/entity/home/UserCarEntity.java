/*
 * One goods user attached to a car source, holding profile, publish and receive counts, and a
 * booking flag and time, all strings defaulting to "". MCarSourceInfoEntity holds a list of these,
 * and toString prints JSON.
 */
package com.mellerex.transporttruck.entity.home;

import com.google.gson.Gson;

import java.io.Serializable;

public class UserCarEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public String goods_user_name = "";
	
	public String goods_user_type = "";
	
	public String goods_user_type_desc = "";
	
	public String goods_user_photo = "";
	
	public String goods_user_id = "";
	
	public String goods_user_level = "";
	
	public String goods_user_sign = "";
	
	public String pub_num = "";
	
	public String rec_num = "";
	
	public String booking_flag = "";	// 预约时判断用户是否预约过此货源
	
	/**
	 * Gson writes this field under the key Booking_time, with a capital B, because it uses field
	 * names as written.
	 */
	public String Booking_time = "";

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
