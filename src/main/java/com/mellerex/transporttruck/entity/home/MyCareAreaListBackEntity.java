/*
 * Response holding a list of MyCareAreaEntity under data; the list starts null, so an absent
 * result differs from an empty one.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.util.List;

public class MyCareAreaListBackEntity extends BaseBackEntity {

	private static final long serialVersionUID = 1L;

	public List<MyCareAreaEntity> data = null;
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
