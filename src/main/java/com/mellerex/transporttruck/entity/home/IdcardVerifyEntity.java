/*
 * Identity verification request holding a real name, an ID number and a list of license pictures,
 * serialised to JSON by toString.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class IdcardVerifyEntity extends BaseEntity {

	private static final long serialVersionUID = 3903603812506257819L;
	
	public String real_name = "";
	
	public String  idcard = "";
	
	/**
	 * Starts as an empty list, so Gson emits [] rather than dropping the key when no licenses are
	 * added.
	 */
	public List<LicenseListEntity> licenseList = new ArrayList<LicenseListEntity>();

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
