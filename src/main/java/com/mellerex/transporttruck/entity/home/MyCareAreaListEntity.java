/*
 * Request for the followed-area list that adds no fields beyond the base request; toString prints
 * those fields as JSON.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

public class MyCareAreaListEntity extends BaseEntity {

	private static final long serialVersionUID = 2879900431839742551L;

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
