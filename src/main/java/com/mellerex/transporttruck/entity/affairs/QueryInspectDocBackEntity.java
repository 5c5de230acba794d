/*
 * Response whose data is a list of InspectDocEntity, created empty; toString serializes the object
 * and its inherited fields to JSON with Gson.
 */
package com.mellerex.transporttruck.entity.affairs;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class QueryInspectDocBackEntity extends BaseBackEntity {
	private static final long serialVersionUID = 3636986919621046740L;
	public List<InspectDocEntity> data = new ArrayList<InspectDocEntity>();
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
