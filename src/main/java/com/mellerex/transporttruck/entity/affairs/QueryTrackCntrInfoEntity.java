/*
 * Request built on BaseEntity with three identifying numbers and a phone number, all starting
 * empty; toString emits it as JSON via Gson.
 */
package com.mellerex.transporttruck.entity.affairs;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

public class QueryTrackCntrInfoEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;
	public String cntrNo = "";// 箱号
	public String bookingNo = "";// 订舱号
	public String billNo = "";// 提单号
	public String phoneNo = "";// 手机号
    @Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
