/*
 * Paged car source query filtered by start place, free date and pooling flag, rendered to JSON by
 * Gson.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

public class GetCarSourceListEntity extends BaseEntity{
	private static final long serialVersionUID = 1L;
	
	public String start_place = ""; //出发地点
	public String free_start_time = ""; //空车时间
	public String support_twin = ""; //是否支持拼车：1支持，0不支持
	public String page = ""; //分页参数
    /**
     * Defaults to "10" rows, while page starts empty.
     */
    public String pageSize = "10"; //分页参数默认10
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
