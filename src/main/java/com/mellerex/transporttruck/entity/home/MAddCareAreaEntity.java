/*
 * Area record with number, name, parent number, code, level, type name, id and coordinate, all
 * strings defaulting to "" and printed as JSON by toString. Its fields match MyCareAreaEntity and
 * MDelCareAreaEntity one for one.
 */
package com.mellerex.transporttruck.entity.home;

import com.google.gson.Gson;

import java.io.Serializable;

public class MAddCareAreaEntity implements Serializable {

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
