/*
 * Reply to a picture upload; data carries an UploadPicEntity with the picture_url, or is null if
 * not set.
 */
package com.mellerex.transporttruck.entity.login;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

public class UploadBackEntity extends BaseBackEntity {
	private static final long serialVersionUID = 1L;
	public UploadPicEntity data;

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
