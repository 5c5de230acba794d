/*
 * Request naming the friend whose profile is wanted; the id starts null, and Gson omits it until
 * set.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

public class GetFriendInfoEntity extends BaseEntity{
	private static final long serialVersionUID = -8771217065004420470L;
	
	/*{
	    "friend_user_id": "1"   //车主id
	}*/
	
	public String friend_user_id;
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
