/*
 * Request cancelling one watched location, carrying a value and an id such as "1" and "9".
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

public class DelCareAreaEntity extends BaseEntity{
	private static final long serialVersionUID = 1L;
	
	/*
	{
		no:"1", //位图里移除的数值
		id:"9" //此次取消关注地点
	}
	 */
	
	public String no = ""; //位图里移除的数值
	/**
	 * Unlike the add request, this holds only the location being dropped.
	 */
	public String id = ""; //此次取消关注地点
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
