/*
 * Delete-car request naming the car by car_id, an empty string until set, printed as JSON by
 * toString.
 */
package com.mellerex.transporttruck.entity.mine;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

/**
 * 删车接口入参实体
 */
public class DeleteCarEntity extends BaseEntity {

	private static final long serialVersionUID = -5571289176314219605L;
	/** 车辆id */
	public String car_id = "";

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
