/*
 * Response whose data is a list of nested QueryPortCode entries, created empty; toString
 * serializes it with Gson.
 */
package com.mellerex.transporttruck.entity.affairs;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 码头代码
 */
public class QueryPortCodeBackEntity extends BaseBackEntity {
	
	private static final long serialVersionUID = -1983253964613109391L;
	public List<QueryPortCode> data = new ArrayList<QueryPortCode>();
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
	
	/**
	 * A non-static inner class, so every instance is tied to an enclosing QueryPortCodeBackEntity.
	 */
	public class QueryPortCode implements Serializable {
		private static final long serialVersionUID = 3358956966025828265L;
		public String code = "";// 码头代码
		public String descCn = "";// 码头名称
		public String descEn = "";// 码头名称(英文)
	}
}
