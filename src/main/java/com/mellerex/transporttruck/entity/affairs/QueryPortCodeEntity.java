/*
 * Request built on BaseEntity with a code type and a phone number; toString renders it and its
 * inherited fields as JSON via Gson.
 */
package com.mellerex.transporttruck.entity.affairs;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

/**
 * 码头代码
 */
public class QueryPortCodeEntity extends BaseEntity {
	private static final long serialVersionUID = 5591110027861551529L;
	public String codeType = "";// 类型
	public String phoneNo = "";// 电话号码
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
