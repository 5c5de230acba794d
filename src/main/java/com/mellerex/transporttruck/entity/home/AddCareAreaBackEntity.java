/*
 * Response whose data list holds the added care-area entries; data stays null until filled, and
 * Gson then omits it.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.util.List;

public class AddCareAreaBackEntity extends BaseBackEntity{
	private static final long serialVersionUID = 1L;
	
	public List<MAddCareAreaEntity> data;
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
