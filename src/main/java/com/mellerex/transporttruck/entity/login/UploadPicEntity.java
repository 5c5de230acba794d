/*
 * Result of a picture upload: the URL handed back, read from UploadBackEntity.data.
 */
package com.mellerex.transporttruck.entity.login;

import com.google.gson.Gson;

import java.io.Serializable;

public class UploadPicEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 图片URL */
	public String picture_url = "";

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
