/*
 * Reply holding system messages as MyMessageInstanceEntity items in data; a missing list stays
 * null and Gson omits it.
 */
package com.mellerex.transporttruck.entity.message;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.util.List;

/**
 * 系统消息接口返回的实体
 */
public class MyMessageBackEntity extends BaseBackEntity {

	private static final long serialVersionUID = 7077281136830217661L;
	public List<MyMessageInstanceEntity> data = null;

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
