/*
 * Response whose data is a list of QueryArrivedReportInfoEntity, created empty; toString
 * serializes the object, inherited fields included, to JSON with a new Gson on each call.
 */
package com.mellerex.transporttruck.entity.affairs;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class QueryArrivedReportInfoBackEntity extends BaseBackEntity {
	private static final long serialVersionUID = 1L;
	public List<QueryArrivedReportInfoEntity> data = new ArrayList<QueryArrivedReportInfoEntity>();
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
