/*
 * Response type adding no fields; toString renders it, along with any inherited fields, as JSON
 * via Gson.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

public class AddCarSourceBackEntity extends BaseBackEntity{
	private static final long serialVersionUID = 1L;
	
	/*
	{
	    "data": {},
	    "msg": "保存成功!",
	    "status": 1
	}
	 */
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
