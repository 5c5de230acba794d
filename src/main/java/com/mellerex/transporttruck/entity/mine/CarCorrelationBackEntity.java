/*
 * Reply listing CarCorListEntity rows in data, which starts as an empty ArrayList so a reply
 * without the key still yields a usable list.
 */
package com.mellerex.transporttruck.entity.mine;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆关联接口返回的实体
 */
public class CarCorrelationBackEntity extends BaseBackEntity {

	private static final long serialVersionUID = -7420412324610770944L;
	public List<CarCorListEntity> data = new ArrayList<CarCorListEntity>();
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
	
}
