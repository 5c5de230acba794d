/*
 * Picture upload request whose only field, picture_str, carries the whole image as one encoded
 * string.
 */
package com.mellerex.transporttruck.entity.login;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

/**
 * 上传图片接口实体
 */
public class UploadEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	/** 通过base64转换并加码后的图片信息 */
	public String picture_str = "";

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
