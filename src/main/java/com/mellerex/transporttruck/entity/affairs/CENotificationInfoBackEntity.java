/*
 * Response holding one notification in data, which is null until assigned; toString renders the
 * object as JSON through Gson.
 */
package com.mellerex.transporttruck.entity.affairs;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 通知返回
 */
public class CENotificationInfoBackEntity extends BaseBackEntity implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public CENotificationInfoEntity data;
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
