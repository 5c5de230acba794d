/*
 * Request holding a container number, bill number and phone number; toString renders it as JSON
 * through Gson.
 */
package com.mellerex.transporttruck.entity.affairs;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

public class QueryYunDiInfoEntity extends BaseEntity{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Empty defaults serialize as "" rather than being dropped.
	 */
	public String cntrNo = ""; //柜号，比如SQZU3904689
	public String billNo = ""; //提单号 
	public String phoneNo = ""; //车头所属client_id 注册给企发的，不传默认给云途司机
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
