/*
 * Response type with no fields of its own whose toString dumps it, along with any inherited
 * fields, through Gson.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

public class CarOwnerOrderRiderResultEntity extends BaseBackEntity{
	private static final long serialVersionUID = 4566694876228995469L;

	/*	{
	    "data": {},
	    "msg": "已关注！",
	    "status": 1
	}
	*/
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
