/*
 * Serializable record of a vehicle user attached to a goods source: identity, profile, counts,
 * plate, booking state and quoted price; it has no toString override.
 */
package com.mellerex.transporttruck.entity.home;

import java.io.Serializable;

public class GoodsSourceInfoEntity implements Serializable {

	private static final long serialVersionUID = -6111197326030528128L;

	/**
	 * This id is boxed, so it stays null until set, unlike the String fields, which start as "".
	 */
	public Long car_user_id;

	public String car_user_name = "";

	public String car_user_type = "";

	public String car_user_type_desc = "";

	public String car_user_photo = "";

	public String car_user_level = "";

	public String car_user_sign = "";

	/**
	 * The primitive counts default to 0, so an absent value cannot be told apart from a real zero.
	 */
	public int pub_num = 0;

	public int rec_num = 0;

	public String car_user_phone = "";
	
	public String car_number = "";
	
	public String booking_flag = "";
	
	public String booking_time = "";
	//报价
	public String car_user_price = "";
}
