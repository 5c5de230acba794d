/*
 * Request carrying only a goods source id, a primitive long that is 0 until set.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseEntity;

public class BeginTransportComfirmReq  extends BaseEntity {
	private static final long serialVersionUID = 999556419074644527L;
	
    public long goods_source_id;   //货源id
	
}
