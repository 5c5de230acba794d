/*
 * Reply that carries an IdentifyCodeEntity, a phone with its identify_code, in data.
 */
package com.mellerex.transporttruck.entity.login;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

public class GetIdentifyCodeBackEntity extends BaseBackEntity {
	private static final long serialVersionUID = 1L;
	public IdentifyCodeEntity data;

	@Override
	public String toString() {
		// data stays null until set, and Gson then omits it.
		return new Gson().toJson(this);
	}

}
