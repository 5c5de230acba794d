/*
 * Response whose data is a single QueryTrackInOutInfo that stays null until assigned; toString
 * serializes the object with Gson, which leaves a null data out.
 */
package com.mellerex.transporttruck.entity.affairs;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 出入闸记录返回
 */
public class QueryTrackInOutBackEntity extends BaseBackEntity implements Serializable{
	private static final long serialVersionUID = 7064787005131780073L;
	public QueryTrackInOutInfo data;
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
