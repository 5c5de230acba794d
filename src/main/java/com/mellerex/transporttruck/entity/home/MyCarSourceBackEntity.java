/*
 * Response wrapping one MyCarSourceEntity under data, which starts as an empty instance rather
 * than null; toString prints it as JSON.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

public class MyCarSourceBackEntity extends BaseBackEntity {

	private static final long serialVersionUID = -2056050244939546362L;

	public MyCarSourceEntity data = new MyCarSourceEntity();

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
