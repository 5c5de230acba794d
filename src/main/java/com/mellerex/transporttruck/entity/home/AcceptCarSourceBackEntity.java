/*
 * Response type adding no fields of its own; toString renders the object, along with any fields it
 * inherits, as JSON via Gson.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

public class AcceptCarSourceBackEntity extends BaseBackEntity{
	private static final long serialVersionUID = -5818207857966195000L;
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
