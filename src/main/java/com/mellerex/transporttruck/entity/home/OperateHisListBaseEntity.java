/*
 * Response with a list of HisListEntity history entries under data, rendered as JSON by toString.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class OperateHisListBaseEntity extends BaseBackEntity {

	private static final long serialVersionUID = -6790132964898672196L;

	/**
	 * Starts empty, so it serialises as [] when nothing is added.
	 */
	public List<HisListEntity> data = new ArrayList<HisListEntity>();

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
