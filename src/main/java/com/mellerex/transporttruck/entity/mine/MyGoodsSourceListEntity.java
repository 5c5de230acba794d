/*
 * Carries a status filter and paging values as strings. toString serialises them to JSON with
 * Gson.
 */
package com.mellerex.transporttruck.entity.mine;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

public class MyGoodsSourceListEntity extends BaseEntity {
	private static final long serialVersionUID = -8033109689826190172L;
	public String status = "";
	/**
	 * Page and size are strings, so they appear quoted in the JSON, and the empty defaults are
	 * emitted as "".
	 */
	public String page = "";
	public String pageSize = "";;

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
