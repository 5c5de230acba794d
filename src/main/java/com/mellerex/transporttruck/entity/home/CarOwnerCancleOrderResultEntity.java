/*
 * Response adding no fields; the block comment shows the reply shape, and toString serializes it
 * with Gson.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

public class CarOwnerCancleOrderResultEntity extends BaseBackEntity {
	private static final long serialVersionUID = 2312493805869392490L;
	/*{
	    "data": {},
	    "msg": "取消接受成功!",
	    "status": 1
	}*/
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
