/*
 * Request carrying one goods source id, "" by default, plus the base request fields; toString
 * prints it as JSON.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

public class OperateHisListEntity extends BaseEntity {

	private static final long serialVersionUID = 6319542878526173915L;

	public String goods_source_id = "";

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
