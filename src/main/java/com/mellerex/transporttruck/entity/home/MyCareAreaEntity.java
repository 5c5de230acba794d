/*
 * One followed area with the same eight string fields as the add and delete area entities, all
 * defaulting to ""; MyCareAreaListBackEntity returns a list of these.
 */
package com.mellerex.transporttruck.entity.home;

import com.google.gson.Gson;

import java.io.Serializable;

public class MyCareAreaEntity implements Serializable {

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
