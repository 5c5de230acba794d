/*
 * Login request made of the phone number and identify_code, both empty strings until the caller
 * fills them.
 */
package com.mellerex.transporttruck.entity.login;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

/**
 * 登录以及自动登陆接口入参实体
 */
public class LoginEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;
	/** 电话号码 */
	public String phone = "";
	/** 验证码 */
	public String identify_code = "";

	@Override
	public String toString() {
		// Gson names each JSON key after its field as written, e.g. "identify_code".
		return new Gson().toJson(this);
	}
}
