/*
 * Request describing a free truck to publish: car type, start place, free date, remaining weight,
 * remark, pooling flag and target users, all strings sent through Gson.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

public class AddCarSourceEntity extends BaseEntity{
	private static final long serialVersionUID = 1L;
	
	public String car_type = ""; //车型id
	public String start_place = ""; //出发地点
	public String free_start_time = ""; //空车时间
	public String remain_weight = ""; //剩余载重
	public String remark = ""; //备注
	public String support_twin = ""; //是否支持拼车0：不支持，1：支持
	/**
	 * Comma-separated user ids; leaving it empty addresses everyone.
	 */
	public String rel_user_ids = ""; //指定好友的用户id，逗号分隔，空为所有人
	
	/*
	{
		"car_type": "40", 
		"start_place": "", 
		"free_start_time": "2015-12-15", 
		"remain_weight": "10", 
		"remark": "", 
		"support_twin": "1"
	}
	 */
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
