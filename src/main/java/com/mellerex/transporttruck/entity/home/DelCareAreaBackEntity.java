/*
 * Response whose data field holds the reply to cancelling a care area, shaped as the block comment
 * shows; it is null until set, in which case Gson omits it.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

public class DelCareAreaBackEntity extends BaseBackEntity{
	private static final long serialVersionUID = 1L;
	
	/*	
	{
	    "data": { 	
	        "no":"1|2" ,  //位图里移除的数值
	        "id":"所有订阅的靠门地点"
	       },
	    "msg": "取消关注地点成功",
	    "status": 1
	}
	 */
	
	public MDelCareAreaEntity data;
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
