/*
 * Flat record for one goods source: route places, times, container and clearance codes, payment,
 * fees, and the publishing user's profile and counts. Every field is a String defaulting to "", so
 * Gson output carries each key, and readers meet null only if a field is set to null. toString
 * renders the object with a new Gson instance.
 */
package com.mellerex.transporttruck.entity.home;

import com.google.gson.Gson;

import java.io.Serializable;

public class GoodsSourceEntity implements Serializable{

	private static final long serialVersionUID = 1L;

	public String goods_source_id = "";
	
	public String goods_source_code = "";
	
	public String carry_type = "";
	
	public String loading_place = "";
	
	public String unloading_place = "";
	
	public String get_place = "";
	
	public String back_place = "";
	
	public String loading_time = "";
	
	public String mileage = "";
	
	public String distance = "";
	
	public String container_type = "";
	
	public String container_type_desc = "";
	
	public String weight = "";
	
	public String clearance_type = "";
	
	public String clearance_type_desc = "";
	
	public String pay_style = "";
	
	public String guarantee_type = "";
	
	public String remark = "";
	
	public String first_fee = "";
	
	public String publish_time = "";
	
	public String goods_user_name = "";
	
	public String goods_user_type = "";
	
	public String goods_user_type_desc = "";
	
	public String goods_user_photo = "";
	
	public String goods_user_id = "";
	
	public String goods_user_level = "";
	
	public String goods_user_sign = "";
	
	public String goods_user_phone = "";
	
	/**
	 * These counts are held as strings, so parse them before comparing; as text, "10" sorts before
	 * "9".
	 */
	public String pub_num = "";
	
	public String rec_num = "";
	
	public String booking_num = "";
	
	public String booking_flag = "";	// 预约时判断用户是否预约过此货源

	

	@Override
	public String toString() {
		// Gson skips the static serialVersionUID, so only the instance fields appear in the JSON.
		return new Gson().toJson(this);
	}

}
