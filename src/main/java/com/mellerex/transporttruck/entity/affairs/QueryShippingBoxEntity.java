/*
 * Request built on BaseEntity with vessel, voyage, a date range and a phone number, all plain
 * strings, so the dates are sent in whatever format the caller supplies; toString emits JSON via
 * Gson.
 */
package com.mellerex.transporttruck.entity.affairs;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

/**
 * 船期船卸箱量
 */
public class QueryShippingBoxEntity extends BaseEntity {
	private static final long serialVersionUID = 7782942955935749884L;
	public String vessel = "";// 船名
	public String voyage = "";// 航次
	public String dateFrom = "";// 开始预计靠泊日期
	public String dateTo = "";// 结束预计靠泊日期
	public String phoneNo = "";// 手机号码
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
