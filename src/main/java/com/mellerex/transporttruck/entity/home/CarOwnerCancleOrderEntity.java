/*
 * Request carrying only a car source id; the block comment's action_type has no field here.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

public class CarOwnerCancleOrderEntity extends BaseEntity {
	private static final long serialVersionUID = 3517420766401828713L;
	
	/*	{
	    "action_type": "", //操作类型：1：我的发布  2 :我的接单 3:平台推荐 4:用户推荐
	    "car_source_id": "车源id" //车源id 
	}*/
	
	public String car_source_id;
	
	/**
	 * car_source_id starts null, so Gson drops it from this JSON until it is assigned.
	 */
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
