/*
 * Request naming one goods source by goods_source_id, used to cancel a booking on it; toString
 * prints it as JSON.
 */
package com.mellerex.transporttruck.entity.mine;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

/**
 * 点击取消预定人数接口入参实体
 */
public class CancelBookingEntity extends BaseEntity {

	private static final long serialVersionUID = -260850790541423025L;
	/** 货源id */
	public String goods_source_id = "";

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
