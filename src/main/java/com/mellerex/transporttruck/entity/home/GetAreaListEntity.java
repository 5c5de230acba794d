/*
 * Area-list request with no fields beyond its base; toString renders it through Gson.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

public class GetAreaListEntity extends BaseEntity{
	private static final long serialVersionUID = 1L;
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
