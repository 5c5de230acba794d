/*
 * Response whose data is a list of TrackCntrInfoEntity, created empty; toString serializes the
 * object and its inherited fields to JSON with Gson.
 */
package com.mellerex.transporttruck.entity.affairs;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class QueryTrackCntrInfoBackEntity extends BaseBackEntity {
	private static final long serialVersionUID = 1L;
	public List<TrackCntrInfoEntity> data = new ArrayList<TrackCntrInfoEntity>();
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
