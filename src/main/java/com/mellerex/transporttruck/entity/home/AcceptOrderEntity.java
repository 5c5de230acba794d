/*
 * Request with a goods source id and a fee, rendered to JSON by Gson.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

public class AcceptOrderEntity extends BaseEntity{
	private static final long serialVersionUID = -8325266355345675988L;
	
	/**
	 * Left null until set, and Gson omits null fields by default, so an unset id vanishes from
	 * toString.
	 */
	public String goods_source_id; //货源ID
	public String first_fee; //订舱费
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
