/*
 * One license record, as listed in UserInfoEntity.licenseList: id, type code and description,
 * picture link, and status code and description, all as strings.
 */
package com.mellerex.transporttruck.entity.login;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 证件实体
 */
public class LicenseEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 证件id */
	public String license_id = "";
	/** 证件类型:0驾驶证，1行驶证，2身份证，2从业资格证 */
	public String license_type = "";
	/** 证件类型描述 */
	public String license_type_desc = "";
	/** 证件图片的链接 */
	public String picture_url = "";
	/** 证件状态 :1为无效，0为有效，2为不存在 */
	public String status = "";
	/** 证件状态的描述，通常用来说明证件失效 */
	public String status_desc = "";

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
