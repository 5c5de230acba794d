/*
 * Version-check request describing the phone brand, serial, and current version name and code;
 * appType is the one field with a preset value, "1".
 */
package com.mellerex.transporttruck.entity.mine;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

/**
 * 版本升级接口入参实体
 */
public class GetVersionEntity extends BaseEntity {

	private static final long serialVersionUID = -8330424740649440615L;
	/** 手机品牌 */
	public String phoneType = "";
	/** 手机序列号 */
	public String phoneNum = "";
	/** 当前版本 */
	public String versionName = "";
	/** 当前版本代码 */
	public String versionCode = "";
	/** 应用类型 */
	public String appType = "1";

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
