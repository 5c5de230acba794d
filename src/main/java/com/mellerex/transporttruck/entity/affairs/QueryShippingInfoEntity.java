/*
 * Request built on BaseEntity with an id and a phone number; toString renders it and its inherited
 * fields as JSON via Gson.
 */
package com.mellerex.transporttruck.entity.affairs;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

/**
 * 查船期动态，查船期
 */
public class QueryShippingInfoEntity extends BaseEntity {
	private static final long serialVersionUID = -230467657652044229L;
	public String id = "";// 船名/航次
	public String phoneNo = "";// 手机号
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
