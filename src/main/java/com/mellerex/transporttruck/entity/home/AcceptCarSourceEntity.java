/*
 * Request naming one car source id, empty by default, and rendered to JSON by Gson in toString.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

public class AcceptCarSourceEntity extends BaseEntity{
	private static final long serialVersionUID = 1939815910947180156L;

	public String car_source_id = ""; //车源id
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
