/*
 * Request built on BaseEntity with a tractorNo and a phone number, both starting empty; toString
 * renders it as JSON via Gson.
 */
package com.mellerex.transporttruck.entity.affairs;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

/**
 * 标记记录查询
 */
public class QueryMarkInfoEntity extends BaseEntity {
	private static final long serialVersionUID = -692400668810254006L;
	public String tractorNo = "";
	public String phoneNo = "";
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
	
}
