package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseEntity;

/**
 * goods_source_id is a primitive long and reads 0 until it is set. The two strings start null.
 */
public class AddInfoReq extends BaseEntity{
	private static final long serialVersionUID = -4791340490237241348L;
	
    /*goods_source_id 货源ID
    ship_seal_no 关封号 
    cntr_no 柜号*/
    
    public long goods_source_id; //货源ID
	public String ship_seal_no; //关封号 
	public String cntr_no; //柜号
}
