/*
 * Response for a goods-source order detail: the base response fields plus one MyOrderGoodsEntity
 * under data, rendered as JSON by toString.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

/**
 * 货源接单详情返回实体
 * 
 *
 */
public class GetRecGoodsInfoBackEntity extends BaseBackEntity {

	private static final long serialVersionUID = 633039176249911042L;
	/**
	 * Starts as an empty entity rather than null, so code that reads data before it is replaced
	 * sees blank strings.
	 */
	public MyOrderGoodsEntity data = new MyOrderGoodsEntity();

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
