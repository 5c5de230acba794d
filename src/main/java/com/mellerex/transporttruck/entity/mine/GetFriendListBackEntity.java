/*
 * Friend list reply whose data holds one UserInfoEntity per friend; the list starts empty, so a
 * reply without data still gives a list to iterate.
 */
package com.mellerex.transporttruck.entity.mine;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.mellerex.transporttruck.entity.login.UserInfoEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 获得好友列表返回的实体
 */
public class GetFriendListBackEntity extends BaseBackEntity {

	private static final long serialVersionUID = 1901149029992279226L;
	public List<UserInfoEntity> data = new ArrayList<UserInfoEntity>();

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
