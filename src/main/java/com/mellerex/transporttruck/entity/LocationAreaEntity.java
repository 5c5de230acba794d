/*
 * Serializable location result with province, city, city code and district, all empty by default;
 * toString returns these fields as a Gson JSON string.
 */
package com.mellerex.transporttruck.entity;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 定位区域
 * 
 * @ClassName: LocationAreaEntity
 */
 public class LocationAreaEntity implements Serializable{
	private static final long serialVersionUID = 127075687529613090L;
	
	public String province = "";
	/** 城市名字  */
	public String city = "";
	/** 城市编码 */
	public String city_code = "";
	/** 区域名字  */
	public String district = "";

	@Override
	public String toString() {
		Gson gson = new Gson();
		String jsonString = gson.toJson(this);
		return jsonString;
	}
}
