/*
 * Response whose data is a single OtherFeeEntity, not a list, starting as an empty instance;
 * toString prints it as JSON.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

public class OtherFeeListBackEntity extends BaseBackEntity {
	private static final long serialVersionUID = -3352625488450886613L;
	public OtherFeeEntity data = new OtherFeeEntity();

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
