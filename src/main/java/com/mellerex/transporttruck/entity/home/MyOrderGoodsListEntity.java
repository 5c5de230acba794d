/*
 * Paged request with page "" and pageSize "10" as strings, plus the base request fields, printed
 * as JSON by toString.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

/**
 * 我接的货源列表
 * 
 *
 */
public class MyOrderGoodsListEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;
	public String page = "";
	public String pageSize = "10";

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
