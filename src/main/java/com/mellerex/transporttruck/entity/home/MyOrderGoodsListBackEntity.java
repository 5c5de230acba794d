/*
 * Response holding a list of MyOrderGoodsEntity under data, printed as JSON by toString.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.util.List;

/**
 * 我接的货源返回用
 * 
 *
 */
public class MyOrderGoodsListBackEntity extends BaseBackEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts null, unlike the list in MyOrderCarListBackEntity, so check for null before
	 * iterating.
	 */
	public List<MyOrderGoodsEntity> data = null;
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
