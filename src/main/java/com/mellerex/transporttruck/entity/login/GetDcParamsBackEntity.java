/*
 * Reply to the dictionary request: the inherited reply fields plus the dictionary items in data.
 */
package com.mellerex.transporttruck.entity.login;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.util.List;

/**
 * 获取字典项的接口返回实体
 */
public class GetDcParamsBackEntity extends BaseBackEntity {

	private static final long serialVersionUID = 1L;
	/** 字典项的集合 */
	public List<DictionaryEntity> data = null;

	@Override
	public String toString() {
		// A null data is left out of the string, because Gson drops null fields by default.
		return new Gson().toJson(this);
	}
}
