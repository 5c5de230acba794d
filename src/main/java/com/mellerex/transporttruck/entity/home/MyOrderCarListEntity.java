/*
 * Paged request in which page defaults to "" and pageSize to "10"; both appear in the JSON as
 * strings.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

/**
 * 我接的车源
 * 
 *
 */
public class MyOrderCarListEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	public String page = "";
	public String pageSize = "10";

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
