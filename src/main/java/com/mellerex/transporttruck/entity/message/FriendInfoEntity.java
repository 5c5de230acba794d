/*
 * Request for one friend's profile, keyed by friend_user_id; the only constructor takes that id,
 * so every instance is built with it.
 */
package com.mellerex.transporttruck.entity.message;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

/**
 * 获取好友信息的接口入参实体
 */
public class FriendInfoEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;
	/** 朋友ID */
	public String friend_user_id = "";

	public FriendInfoEntity(String friend_user_id) {
		this.friend_user_id = friend_user_id;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
