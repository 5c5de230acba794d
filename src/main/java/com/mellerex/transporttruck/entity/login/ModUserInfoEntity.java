/*
 * Request that changes a user's basic profile: phone, type, nickname, gender, avatar, area and
 * nearby switches, range, location, identify_code and port_message, all strings.
 */
package com.mellerex.transporttruck.entity.login;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

/**
 * 修改用户基本信息的接口入参实体
 */
public class ModUserInfoEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;
	/** 手机号码 */
	public String phone = "";
	/** 用户类型:1个人,2专线,3信息部 */
	public String user_type = "";
	/** 用户昵称 */
	public String user_name = "";
	/** 性别:1男,2女 */
	public String gender = "";
	/** 头像地址 */
	public String face_url = "";
	/** 区域标识，0为未开启，1为开启 */
	public String area_flag = "";
	/** 附近标识，0为未开启，1为开启 */
	public String near_flag = "";
	/** 发布货源的范围 */
	public String radius = "";
	/** 用户的地理坐标,格式：经度,纬度 */
	public String location = "";
	/** 验证码 */
	public String identify_code = "";
	/** 端口的标识符 */
	public String port_message = "";

	/**
	 * location holds both coordinates in one string, longitude first, e.g. "120.15,30.28".
	 */
	@Override
	public String toString() {
		// Fields still at "" appear in the JSON as empty strings, since Gson only drops nulls.
		return new Gson().toJson(this);
	}
}
