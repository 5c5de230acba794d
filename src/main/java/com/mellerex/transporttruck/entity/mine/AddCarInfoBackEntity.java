/*
 * Reply to adding a car; data is the car list and starts as an empty ArrayList, so it stays
 * non-null when the reply lacks the key.
 */
package com.mellerex.transporttruck.entity.mine;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆管理接口返回的实体
 */
public class AddCarInfoBackEntity extends BaseBackEntity {

	private static final long serialVersionUID = 8793156139360243038L;
	public List<CarListEntity> data = new ArrayList<CarListEntity>();

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
