/*
 * Request body carrying one goods_source_id on top of the base request fields; toString emits the
 * whole object as JSON.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

public class GetRecGoodsInfoEntity extends BaseEntity{
	 
	private static final long serialVersionUID = 8332176500333503517L;

	/**
	 * Empty by default, so an unset id is sent as "" rather than left out.
	 */
	public String goods_source_id = "";

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
