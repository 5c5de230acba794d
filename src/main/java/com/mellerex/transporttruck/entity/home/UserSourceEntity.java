/*
 * One car user as seen from a goods source: profile, counts, booking flag and time, plate number,
 * phone and quoted price, all strings defaulting to "". It mirrors GoodsSourceInfoEntity, except
 * that the id and counts are strings here, the booking time field is named Booking_time, and
 * toString is overridden.
 */
package com.mellerex.transporttruck.entity.home;

import com.google.gson.Gson;

import java.io.Serializable;

public class UserSourceEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public String car_user_name = "";
	
	public String car_user_type = "";
	
	public String car_user_type_desc = "";
	
	public String car_user_photo = "";
	
	public String car_user_id = "";
	
	public String car_user_level = "";
	
	public String car_user_sign = "";
	
	public String pub_num = "";
	
	public String rec_num = "";
	
	public String booking_flag = "";	// 预约时判断用户是否预约过此货源
	
	public String Booking_time = "";
	
	public String car_number = "";

	public String car_user_phone = "";
	
	/**
	 * The price is text, so parse it before comparing quotes; as strings, "95" sorts after "100".
	 */
	public String car_user_price = "";

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
