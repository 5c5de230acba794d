/*
 * Car source detail response whose data, a MGoodsSourceInfoEntity, starts null and is left out of
 * the toString JSON until it is set.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

public class MyCarSourceInfoBackEntity extends BaseBackEntity {

	private static final long serialVersionUID = 1L;

	public MGoodsSourceInfoEntity data;

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
