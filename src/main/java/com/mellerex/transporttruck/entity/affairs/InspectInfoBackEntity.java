/*
 * Response whose data holds a list of InspectInfoEntity, created empty; toString serializes the
 * whole object, inherited fields included, to JSON with Gson.
 */
package com.mellerex.transporttruck.entity.affairs;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class InspectInfoBackEntity extends BaseBackEntity {
	private static final long serialVersionUID = 1L;
	public List<InspectInfoEntity> data = new ArrayList<InspectInfoEntity>();
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
