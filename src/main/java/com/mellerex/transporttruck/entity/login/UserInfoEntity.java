/*
 * A user's profile as carried by the login, friend-info and friend-list replies: identity, type,
 * contact and vehicle data, feature switches, sign-in state, counters and the user's licenses.
 */
package com.mellerex.transporttruck.entity.login;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 用户的信息实体，该实体针对登录接口，获取用户基本信息接口等
 */
public class UserInfoEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 电话号码 */
	public String phone = "";
	/** 用户id */
	public String user_id = "";
	/** 用户类型:1个人,2专线,3信息部 */
	public String user_type = "";
	/** 用户类型描述:1个人,2专线,3信息部 */
	public String user_type_desc = "";
	/** 用户昵称 */
	public String user_name = "";
	/** 用户账号 */
	public String user_account = "";
	/** 用户的活跃度 */
	public String level = "";
	/** 性别:1男,2女 */
	public String gender = "";
	/** 真实姓名 */
	public String real_name = "";
	/** 身份证号 */
	public String idcard = "";
	/** 车牌号 */
	public String car_number = "";
	/** 头像地址 */
	public String face_url = "";
	/** 首字母 */
	public String Initial = "";
	/** 区域标识，0为未开启，1为开启 */
	public String area_flag = "";
	/** 附近标识，0为未开启，1为开启（默认获得附近10公里的源，不用传经纬度） */
	public String near_flag = "";
	/** 是否有区域标识，0-无，1有区域 */
	public String area_list_flag = "0";
	/** 发布货源的范围 */
	public String radius = "";
	/** 签到标识，1:已签到 0: 未签到 */
	public String sign_flag = "";

	/** 信息部发布的货源派发数量 */
	public String pub_num = "";
	/** 信息部的记录数 */
	public String rec_num = "";
	/** 端口的标识符 */
	public String port_message = "";

	/**
	 * The only boolean here; it starts false and Gson writes it as a JSON boolean, not as a string
	 * like the rest.
	 */
	public boolean ischecked = false;

	/** 证件的集合 */
	public List<LicenseEntity> licenseList = null;

	/**
	 * area_list_flag is the one string field preset to "0", so a reply that omits it prints "0"
	 * here; a null licenseList is left out.
	 */
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
