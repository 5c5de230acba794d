/*
 * Delete-owner request naming the owner link by driver_id, an empty string until set, printed as
 * JSON by toString.
 */
package com.mellerex.transporttruck.entity.mine;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

/**
 * 删除车主接口入参实体
 */
public class DeleteCarManEntity extends BaseEntity {

	private static final long serialVersionUID = -5571289176314219605L;
	/** 司机关联id */
	public String driver_id = "";

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
