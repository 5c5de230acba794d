/*
 * Request to confirm a goods source with a deal fee and a driver user id; toString serialises it
 * with Gson.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

public class GoodsSourceConfirmEntity extends BaseEntity {

	private static final long serialVersionUID = -6761862605038130561L;

	/**
	 * This boxed Long starts null, and Gson leaves null fields out of its JSON by default, whereas
	 * deal_fee is sent as "".
	 */
	public Long goods_source_id;
	
	public String deal_fee = "";
	
	public Long driver_user_id;

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
