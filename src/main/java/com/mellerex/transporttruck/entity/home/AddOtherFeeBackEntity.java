package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

public class AddOtherFeeBackEntity extends BaseBackEntity{
	private static final long serialVersionUID = -5038777592101792292L;
	
	public String deal_fee = ""; //实际成交价格
	public String fee1 = ""; //订舱费
	public String fee2 = ""; //送货费
	public String fee3 = ""; //送卸衙费
	/**
	 * All amounts arrive as strings. total_fee is documented as a whole number, e.g. "300".
	 */
	public String total_fee = ""; //合计 整数
	public String status = ""; //状态 2/3
	
	/*
	{
	    "data": {
	        "deal_fee": "", //实际成交价格
	        "fee1": "", //订舱费
	        "fee2": "", //送货费
	        "fee3": "", //送卸衙费
	        "total_fee": "", //合计 整数
	        "status": "2/3" //状态 2/3
	    },
	    "msg": "操作成功",
	    "status": 1
	}
	 */
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
