/*
 * Response with no fields of its own; toString serializes it, along with any inherited fields,
 * with Gson.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

public class GetAcceptOrderResultEntity extends BaseBackEntity{
	private static final long serialVersionUID = 778419153990495940L;
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
