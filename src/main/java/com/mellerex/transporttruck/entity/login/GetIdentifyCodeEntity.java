/*
 * Request asking for an identify code for the number in phone, which defaults to an empty string.
 */
package com.mellerex.transporttruck.entity.login;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

public class GetIdentifyCodeEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;
	public String phone = "";

	@Override
	public String toString()
	{
		return new Gson().toJson(this);
	}

}
