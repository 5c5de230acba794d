/*
 * Reply to login and auto-login; data holds the full UserInfoEntity, and stays null when the reply
 * carries none.
 */
package com.mellerex.transporttruck.entity.login;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

/**
 * 登录以及自动登陆接口返回的实体
 */
public class LoginBackEntity extends BaseBackEntity {

	private static final long serialVersionUID = 1L;
	/** 用户信息的实体 */
	public UserInfoEntity data;

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
