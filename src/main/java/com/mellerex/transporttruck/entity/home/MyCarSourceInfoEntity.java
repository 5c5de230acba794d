/*
 * Request naming one car source by id, "" when unset, on top of the base request fields; toString
 * prints it as JSON.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

/**
 * 车源
 * 
 *
 */
public class MyCarSourceInfoEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;
	public String car_source_id = "";

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
