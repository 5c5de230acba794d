/*
 * Request for the user's basic information; it declares no fields of its own, so its JSON holds
 * only inherited ones.
 */
package com.mellerex.transporttruck.entity.login;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

/**
 * 获取用户基本信息的接口入参实体
 */
public class GetUserInfoEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	public GetUserInfoEntity() {

	}

	@Override
	public String toString()
	{
		return new Gson().toJson(this);
	}
}
