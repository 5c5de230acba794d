/*
 * Wraps a server reply whose payload is a list of goods-source entries. toString serialises the
 * reply to JSON with Gson.
 */
package com.mellerex.transporttruck.entity.mine;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MyGoodsSourceListBackEntity extends BaseBackEntity {
	private static final long serialVersionUID = -647623252329394755L;
	/**
	 * Starts as an empty list rather than null, so it can be iterated before any payload is
	 * assigned.
	 */
	public List<GoodsSourceListEntity> data = new ArrayList<GoodsSourceListEntity>();

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
