/*
 * Response with no fields of its own; the block comment shows the expected reply shape, and
 * toString dumps the object with Gson.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

public class AddBookingNoBackEntity extends BaseBackEntity{
	private static final long serialVersionUID = 4514517955788097029L;
	
	/*
	 {
		    "data": {},
		    "msg": "订舱号填写成功！",
		    "status": 1
		}
	 */
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
