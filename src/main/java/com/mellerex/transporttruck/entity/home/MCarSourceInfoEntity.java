/*
 * One car source with its type, start place and time, twin support, booking count, remaining
 * weight, status and remark, plus the users attached to it; toString renders it with Gson.
 */
package com.mellerex.transporttruck.entity.home;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class MCarSourceInfoEntity implements Serializable {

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
	/**
	 * Unlike the String fields, this list has no initializer, so it is null until assigned and is
	 * left out of the Gson output; code that iterates it must check for null first.
	 */
	public List<UserCarEntity> userlist;

	

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
