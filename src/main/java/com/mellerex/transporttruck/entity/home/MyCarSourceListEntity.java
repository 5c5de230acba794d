/*
 * Paged list request in which page starts as "" and pageSize as "10"; both go into the toString
 * JSON as strings.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

/**
 * 我的车源列表
 * 
 *
 */
public class MyCarSourceListEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;
	public String page = "";
	public String pageSize = "10";

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
