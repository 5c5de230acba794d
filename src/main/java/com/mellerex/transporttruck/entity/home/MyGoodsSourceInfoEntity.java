/*
 * Request carrying one goods source id, "" by default, together with the base request fields;
 * toString renders it as JSON.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

/**
 * 我的货源详情实体
 * 
 *
 */
public class MyGoodsSourceInfoEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;
	public String goods_source_id = "";

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
