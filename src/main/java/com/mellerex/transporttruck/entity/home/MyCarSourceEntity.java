/*
 * One of the user's car sources with its details and the order users attached to it. It extends
 * the response base class, so Gson includes that class's fields in toString too. Its String fields
 * have no initializers and start null, unlike the entities here that default to "".
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MyCarSourceEntity extends BaseBackEntity {

	private static final long serialVersionUID = 4917231194060643617L;

	/**
	 * Primitive long, so an unset id reads as 0.
	 */
	public long car_source_id;

	public String car_type;

	public String car_type_desc;

	public String start_place;

	public String free_start_time;

	public String support_twin;

	public String support_twin_desc;

	public String booking_num;

	public String publish_time;

	public String remain_weight;
	
	public String status;
	
	public String status_desc;

	public String remark;
	
	/**
	 * Starts empty, so a source with no users still serialises this field as [].
	 */
	public List<CarOwnerOrderUserEntity> userList = new ArrayList<CarOwnerOrderUserEntity>();

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
