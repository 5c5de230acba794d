/*
 * Arrival confirmation request made of a goods source id plus a photo url; it declares no toString
 * of its own.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseEntity;

public class ArriveComfirmReq extends BaseEntity {
	private static final long serialVersionUID = -4740223352777428770L;
	
	public long goods_source_id;    //货源id
    public String arrive_url;   //图片url
    
}
