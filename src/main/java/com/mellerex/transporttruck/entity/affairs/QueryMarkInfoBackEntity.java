/*
 * Response whose data is a list of MarkInfoEntity, created empty; toString serializes the object
 * and its inherited fields to JSON with Gson.
 */
package com.mellerex.transporttruck.entity.affairs;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class QueryMarkInfoBackEntity extends BaseBackEntity {
	private static final long serialVersionUID = 8278819656294146054L;
	public List<MarkInfoEntity> data = new ArrayList<MarkInfoEntity>();
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
