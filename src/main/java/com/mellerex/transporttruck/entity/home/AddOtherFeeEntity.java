package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

public class AddOtherFeeEntity  extends BaseEntity{
	private static final long serialVersionUID = -8868289429413165494L;
	
	/**
	 * status starts null, so Gson omits it unless it is set to 2 or 3.
	 */
	public String status; //状态 2 保存/3 拼车成功
	public String goods_source_id = ""; //货源id
	/**
	 * Fees default to "0", so an unfilled fee is sent as zero rather than empty.
	 */
	public String fee1 = "0"; //订舱费
	public String fee2 = "0"; //送货费
	public String fee3 = "0"; //送卸衙费
	
	/*
	{
	    "goods_source_id": "货源id",
	    "fee1": "订舱费",
	    "fee2": "送货费",
	    "fee3": "送卸衙费"
	}
	 */
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
