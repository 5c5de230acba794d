/*
 * Add-owner request made of a phone number, a remark name and an optional driver_id; left empty,
 * driver_id still appears as "" in the Gson output.
 */
package com.mellerex.transporttruck.entity.mine;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

/**
 * 添加车主接口入参实体
 */
public class AddDriverInfoEntity extends BaseEntity {

	private static final long serialVersionUID = -6347254312047305149L;
	/** 电话号码 */
	public String phone = "";
	/** 备注名称 */
	public String remark_name = "";
	/** 司机关联id 有则传 */
	public String driver_id="";

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
