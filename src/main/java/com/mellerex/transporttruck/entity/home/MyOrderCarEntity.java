/*
 * Flat record of a car source the user has taken: the source's type, start, timing, twin support,
 * bookings, weight, status and remark, followed by the car user's profile, counts and phone. Every
 * field is a String defaulting to "", so Gson output carries all keys. MyOrderCarListBackEntity
 * returns lists of these.
 */
package com.mellerex.transporttruck.entity.home;

import com.google.gson.Gson;

import java.io.Serializable;

/*
 * 我接的车源
 * 
 *
 */
public class MyOrderCarEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public String car_source_id = "";
	
	public String car_type = "";
	
	public String car_type_desc = "";
	
	public String start_place = "";
	
	public String free_start_time = "";
	
	public String support_twin = "";
	
	public String support_twin_desc = "";
	
	public String booking_num = "";
	
	public String publish_time = "";
	
	public String remain_weight = "";
	
	public String status = "";
	
	public String status_desc = "";
	
	public String remark = "";
	
	public String car_user_name = "";
	
	public String car_user_type = "";
	
	public String car_user_type_desc = "";
	
	public String car_user_photo = "";
	
	public String car_user_id = "";
	
	public String car_user_level = "";
	
	public String car_user_sign = "";
	
	/**
	 * These counts are strings, while GoodsSourceInfoEntity stores the same names as ints; convert
	 * them before doing arithmetic.
	 */
	public String pub_num = "";
	
	public String rec_num = "";
	
	public String car_user_phone = "";
	

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
