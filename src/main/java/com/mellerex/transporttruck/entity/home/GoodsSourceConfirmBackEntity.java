/*
 * Response for confirming a goods source that adds no fields of its own, so toString prints only
 * the base response fields as Gson JSON.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

public class GoodsSourceConfirmBackEntity extends BaseBackEntity {

	private static final long serialVersionUID = -1559695148957792326L;

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
