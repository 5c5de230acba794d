/*
 * Detail view of one goods source: route, timing, container, clearance, payment and fee fields,
 * status, booking and container numbers, and the vehicle users linked to it. Every scalar field is
 * a String starting at "" and userList starts as an empty list, so neither the JSON output nor
 * readers meet null unless something sets it. Both MyCarSourceInfoBackEntity and
 * MyGoodsSourceInfoBackEntity carry one of these as their data.
 */
package com.mellerex.transporttruck.entity.home;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MGoodsSourceInfoEntity implements Serializable{

	private static final long serialVersionUID = 1L;

	public String goods_source_id = "";
	
	public String goods_source_code = "";
	
	public String loading_place = "";
	
	public String unloading_place = "";
	
	public String get_place = "";
	
	public String back_place = "";
	
	public String loading_time = "";
	
	public String mileage = "";
	
	public String container_type = "";
	
	public String container_type_desc = "";
	
	public String weight = "";
	
	public String clearance_type = "";
	
	public String clearance_type_desc = "";
	
	public String pay_style = "";
	
	public String guarantee_type = "";
	
	public String remark = "";
	
	/**
	 * first_fee and amount are text, so parse them before adding; joining "100" and "50" as
	 * strings gives "10050", not 150.
	 */
	public String first_fee = "";
	
	public String publish_time = "";
	
	public String booking_num = "";
	
	public String status = "";
	
	public String status_desc = "";
	
	public String booking_no = "";
	
	public String cntr_no = "";
	
	public String ship_seal_no = "";
	
	public String amount = "";
	
	public String carry_type = "";
	
	/**
	 * Each entry is a GoodsSourceInfoEntity, whose counts are ints, while booking_num here is a
	 * string.
	 */
	public List<GoodsSourceInfoEntity> userList = new ArrayList<GoodsSourceInfoEntity>();

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
