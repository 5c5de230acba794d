/*
 * Add-friend request whose only field is a phone number, serialized as JSON by toString.
 */
package com.mellerex.transporttruck.entity.mine;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

/**
 * 添加好友接口入参实体
 */
public class AddFriendEntity extends BaseEntity {

	private static final long serialVersionUID = 5755428594688483733L;
	/** 电话号码 */
	public String phone = "";

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
