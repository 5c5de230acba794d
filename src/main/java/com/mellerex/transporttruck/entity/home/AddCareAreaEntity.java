/*
 * Request carrying two pipe-separated strings, such as "1|2" and "9|10", for subscribing to door
 * locations.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

public class AddCareAreaEntity extends BaseEntity{
	private static final long serialVersionUID = 1L;
	
	/*
	{
		no:"1|2", //位图里移除的数值
		id:"9|10" //所有订阅的靠门地点
	}
	 */
	
	public String no = ""; //位图里移除的数值
	/**
	 * Holds every subscribed location, not just the new one.
	 */
	public String id = ""; //所有订阅的靠门地点
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
