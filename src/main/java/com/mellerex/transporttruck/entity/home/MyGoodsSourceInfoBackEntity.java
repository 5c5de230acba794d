/*
 * Goods source detail response whose data, a MGoodsSourceInfoEntity, starts null and stays out of
 * the JSON until it is assigned.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

public class MyGoodsSourceInfoBackEntity extends BaseBackEntity {

	private static final long serialVersionUID = 1L;

	public MGoodsSourceInfoEntity data;

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
