/*
 * Request built on BaseEntity with four string query fields; toString turns it into JSON through
 * Gson, along with any fields inherited from BaseEntity.
 */
package com.mellerex.transporttruck.entity.affairs;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

public class QueryEmptyCntrInfoEntity extends BaseEntity {
	private static final long serialVersionUID = -3187412528707317247L;
	public String carrier = "";// 提柜公司代码
	public String cntrSize = "";// 箱尺码
	public String cntrType = "";// 箱型
	public String phoneNo = "";// 手机号
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
