/*
 * Area record with the same eight string fields as MAddCareAreaEntity and MyCareAreaEntity, each
 * defaulting to "", so an unfilled instance serialises every key as an empty string.
 */
package com.mellerex.transporttruck.entity.home;

import com.google.gson.Gson;

import java.io.Serializable;

public class MDelCareAreaEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public String no = "";
	
	public String areaname = "";
	
	public String topno = "";

	public String areacode = "";

	public String arealevel = "";
	
	public String typename = "";
	
	public String id = "";
	
	public String coordinate = "";
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
