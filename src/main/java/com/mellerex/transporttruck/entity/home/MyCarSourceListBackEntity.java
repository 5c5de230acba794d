/*
 * List response for car sources; data starts null, so callers must handle null as well as an empty
 * list.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.util.List;

public class MyCarSourceListBackEntity extends BaseBackEntity {

	private static final long serialVersionUID = 1L;

	public List<MyCarSourceEntity> data = null;
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
