/*
 * Serializable wrapper for the contact list. sortModels holds UserInfoEntity entries and starts as
 * an empty ArrayList, so it is not null unless reassigned.
 */
package com.mellerex.transporttruck.entity;

import com.mellerex.transporttruck.entity.login.UserInfoEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表实体类
 * 
 * @ClassName: FriendListEntity
 */
public class FriendListEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	/**好友信息*/
	public List<UserInfoEntity> sortModels = new ArrayList<UserInfoEntity>();
}
