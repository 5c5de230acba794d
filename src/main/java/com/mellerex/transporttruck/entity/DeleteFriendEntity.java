/*
 * Request body that adds friend_id to the common BaseEntity fields; toString serializes all of
 * them, inherited ones included, to JSON via Gson.
 */
package com.mellerex.transporttruck.entity;

import com.google.gson.Gson;

/**
 * 删除好友
 * 
 * @ClassName: DeleteFriendEntity
 */
public class DeleteFriendEntity extends BaseEntity{
 
	private static final long serialVersionUID = 6273931945151442181L;
	/** 要删除的好友的id*/
	public String friend_id = "";
	
	@Override
	public String toString() {
		Gson gson = new Gson();
		String jsonString = gson.toJson(this);
		return jsonString;
	}
}
