/*
 * Request built on BaseEntity that carries a cntrNo and a phone number; toString renders it and
 * its inherited fields as JSON via Gson.
 */
package com.mellerex.transporttruck.entity.affairs;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

/**
 * 报检信息
 */
public class QueryInspectDocEntity extends BaseEntity {
	private static final long serialVersionUID = 7545444091565799777L;
	public String cntrNo = "";// 箱号
	public String phoneNo = "";// 手机号
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
