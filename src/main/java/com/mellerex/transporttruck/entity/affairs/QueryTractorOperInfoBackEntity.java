/*
 * Response whose data is a list of TractorOperInfoEntity, created empty; toString serializes the
 * object, inherited fields included, to JSON with Gson.
 */
package com.mellerex.transporttruck.entity.affairs;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class QueryTractorOperInfoBackEntity extends BaseBackEntity {
	private static final long serialVersionUID = 673625897242854980L;
	public List<TractorOperInfoEntity> data = new ArrayList<TractorOperInfoEntity>();

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
