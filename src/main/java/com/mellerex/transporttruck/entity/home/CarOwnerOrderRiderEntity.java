package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

/**
 * The sample's type field is not declared here. Both ids start null and are left out of the JSON
 * until set.
 */
public class CarOwnerOrderRiderEntity  extends BaseEntity{
	private static final long serialVersionUID = -28359584610422649L;
	
	/*	{
			"driver_user_id": "车主id"， //车主id
		    "type": "", //操作类型：1 推荐乘车  2 接受乘车  3 拒绝乘车
		    "goods_source_id": "货源id" //货源id 
		}*/
		
	public String driver_user_id;
	
	public String goods_source_id;
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
