/*
 * Request pairing a booking number with a goods source id, serialized by Gson in toString.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

public class AddBookingNoEntity extends BaseEntity{
	private static final long serialVersionUID = 8973235378358672500L;
	
	public String booking_no = "";  //订舱号
	/**
	 * Unlike booking_no this starts null, so Gson leaves it out until it is assigned.
	 */
	public String goods_source_id; //货源ID
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
