/*
 * Response whose data is a list of ShippingBoxEntity, created empty; toString serializes the
 * object, inherited fields included, to JSON with a new Gson on each call.
 */
package com.mellerex.transporttruck.entity.affairs;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 船期船卸箱量
 */
public class QueryShippingBoxBackEntity extends BaseBackEntity {
	
	private static final long serialVersionUID = -2553907629157469615L;
	public List<ShippingBoxEntity> data = new ArrayList<ShippingBoxEntity>();
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
	
}
