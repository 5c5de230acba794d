/*
 * Reply to adding a car owner; data lists DriverListEntitiy rows and starts as an empty ArrayList,
 * so it is non-null unless set otherwise.
 */
package com.mellerex.transporttruck.entity.mine;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加车主接口返回的实体
 */
public class AddDriverInfoBackEntity extends BaseBackEntity {

	private static final long serialVersionUID = -1640587435368636390L;
	public List<DriverListEntitiy> data = new ArrayList<DriverListEntitiy>();

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
