/*
 * Reply to the friend-info request; data reuses UserInfoEntity for the profile and is null until
 * filled.
 */
package com.mellerex.transporttruck.entity.message;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.mellerex.transporttruck.entity.login.UserInfoEntity;
import com.google.gson.Gson;

/**
 * 好友信息接口返回的实体
 */
public class FriendInfoBackEntity extends BaseBackEntity {

	private static final long serialVersionUID = -3428616083264788357L;
	public UserInfoEntity data = null;

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
