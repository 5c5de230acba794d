/*
 * Add-car request: plate number, source, type, owner driver_id and car_id, all strings defaulting
 * to empty.
 */
package com.mellerex.transporttruck.entity.mine;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

/**
 * 车辆添加接口入参实体
 */
public class AddCarInfoEntity extends BaseEntity {

	private static final long serialVersionUID = 4528192784828516494L;
	/** 车牌号 */
	public String car_number = "";
	/** 车辆来源 */
	public String car_source = "";
	/** 车辆类型 */
	public String car_type = "";
	/** 车主id */
	public String driver_id = "";
	/** 车辆id */
	public String car_id = "";

	@Override
	public String toString() {
		// Unset ids appear as "" rather than being left out, since Gson drops only nulls.
		return new Gson().toJson(this);
	}
}
