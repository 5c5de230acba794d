/*
 * Response whose data is a list of QueryMentonArkEntity, created empty; each element carries its
 * own nested list, and toString emits the whole tree as JSON.
 */
package com.mellerex.transporttruck.entity.affairs;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class QueryMentonArkBackEntity extends BaseBackEntity {
	private static final long serialVersionUID = 1L;
	public List<QueryMentonArkEntity> data = new ArrayList<QueryMentonArkEntity>();
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
