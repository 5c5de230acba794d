/*
 * Request carrying a boxed goods source id that starts null and is left out of the Gson JSON until
 * it is set.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

public class OtherFeeListEntity extends BaseEntity {

	private static final long serialVersionUID = 5773861623134517040L;
	
	public Long goods_source_id;
	

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
