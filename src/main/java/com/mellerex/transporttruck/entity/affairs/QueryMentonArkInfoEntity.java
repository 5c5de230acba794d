/*
 * Request built on BaseEntity that carries a single booking number; toString emits it as JSON via
 * Gson.
 */
package com.mellerex.transporttruck.entity.affairs;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

public class QueryMentonArkInfoEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;
	public String bookingNo = "";// 预约号码
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
