/*
 * Request naming the car source to cancel; the id starts empty, so Gson writes "" rather than
 * omitting it.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

public class CancleMyOrderCarEntity extends BaseEntity{
	private static final long serialVersionUID = 2858762830722321582L;
	
	/*    request
	{
	    "car_source_id": "车源id" //车源id 
	}
	*/
	
	public String car_source_id = "";
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
