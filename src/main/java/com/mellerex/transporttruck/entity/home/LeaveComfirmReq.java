/*
 * Request pairing a goods source id with a leave URL; it has no toString override.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseEntity;

public class LeaveComfirmReq extends BaseEntity{
	 
	private static final long serialVersionUID = -5548120190379938458L;


	/**
	 * Primitive long, so an unset id is 0, not null.
	 */
	public long goods_source_id;
	public String leave_url;
}
