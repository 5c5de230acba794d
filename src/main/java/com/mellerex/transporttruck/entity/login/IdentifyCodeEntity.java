/*
 * Pairs a phone number with its identify_code; it is the data payload of
 * GetIdentifyCodeBackEntity.
 */
package com.mellerex.transporttruck.entity.login;

import com.google.gson.Gson;

import java.io.Serializable;

public class IdentifyCodeEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String phone = "";
	public String identify_code = "";

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
