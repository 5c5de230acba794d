/*
 * Serializable list of label strings; the list starts empty, so Gson writes "lables":[] instead of
 * dropping it.
 */
package com.mellerex.transporttruck.entity.home;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CitySearchEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public List<String> lables = new ArrayList<String>();
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
