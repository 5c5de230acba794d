/*
 * Response whose data is a single QueryEmptyCntrInfo that stays null until set; Gson leaves a null
 * data out of the JSON that toString returns.
 */
package com.mellerex.transporttruck.entity.affairs;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

public class QueryEmptyCntrInfoBackEntity extends BaseBackEntity {
	private static final long serialVersionUID = -7986757791061969607L;
	public QueryEmptyCntrInfo data;
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
