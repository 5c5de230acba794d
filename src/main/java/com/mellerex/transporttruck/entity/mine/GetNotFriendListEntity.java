/*
 * Request for the non-friend list carrying one phone number, an empty string until set, printed as
 * JSON by toString.
 */
package com.mellerex.transporttruck.entity.mine;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

/**
 * 获取非好友列表接口入参实体
 */
public class GetNotFriendListEntity extends BaseEntity {

	private static final long serialVersionUID = 3947061613132139400L;
	/** 电话号码 */
	public String phone = "";

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
