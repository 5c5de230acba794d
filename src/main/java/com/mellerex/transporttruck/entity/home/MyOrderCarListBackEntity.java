/*
 * Response whose data is a list of MyOrderCarEntity, rendered as JSON by toString.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 我接的车源返回用
 * 
 *
 */
public class MyOrderCarListBackEntity extends BaseBackEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty list, unlike MyOrderGoodsListBackEntity, whose data starts null, so this
	 * can be iterated without a null check until data is replaced.
	 */
	public List<MyOrderCarEntity> data = new ArrayList<MyOrderCarEntity>();

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
