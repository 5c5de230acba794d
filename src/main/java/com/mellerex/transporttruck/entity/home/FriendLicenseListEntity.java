/*
 * Serializable record of one license: its id, type and status with descriptions, plus a picture
 * url, rendered to JSON by Gson.
 */
package com.mellerex.transporttruck.entity.home;

import com.google.gson.Gson;

import java.io.Serializable;

public class FriendLicenseListEntity implements Serializable {
	private static final long serialVersionUID = 4287411174875446315L;
	
	/**
	 * Boxed, so it is null and omitted from the JSON until set.
	 */
	public Long license_id; // buz_license(bl).license_id 证件id
	public String license_type = ""; // buz_license(bl).license_type 证书类型
	public String license_type_desc = ""; //证件类型描述
	public String picture_url = ""; //buz_license(bl).picture_url 图片存储位置
	public String status = ""; // buz_license(bl).status 状态
	public String status_desc = ""; // buz_license(bl).status 状态
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
