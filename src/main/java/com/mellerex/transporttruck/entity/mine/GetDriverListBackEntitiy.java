/*
 * Reply listing DriverListEntitiy rows in data; the list starts as an empty ArrayList, so it stays
 * non-null when the reply lacks the key.
 */
package com.mellerex.transporttruck.entity.mine;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 获得车主车辆关联接口返回的实体
 */
public class GetDriverListBackEntitiy extends BaseBackEntity {

	private static final long serialVersionUID = -2525969984102202609L;
	public List<DriverListEntitiy> data = new ArrayList<DriverListEntitiy>();

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
