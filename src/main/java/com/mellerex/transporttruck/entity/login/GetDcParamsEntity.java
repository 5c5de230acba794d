/*
 * Request for the dictionary items; it adds no fields, so its JSON holds only what the base
 * request class carries.
 */
package com.mellerex.transporttruck.entity.login;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

/**
 * 获取字典项的接口入参实体
 */
public class GetDcParamsEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	public GetDcParamsEntity() {

	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
