package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.util.List;

/**
 * data is null until parsed and stays null if the response has no list. Check it before looping.
 */
public class GetAreaListBackEntity extends BaseBackEntity{
	private static final long serialVersionUID = 1L;
	
	/*
	{
    "data": [
        {
            "no": "1",
            "areaname": "南沙保税港区",
            "topno": "0",
            "areacode": "",
            "arealevel": "",
            "typename": "经济开发区"
        },
        {
            "no": "2",
            "areaname": "南沙自贸区",
            "topno": "0",
            "areacode": "",
            "arealevel": "",
            "typename": "经济开发区"
        }
    	],
    	"msg": "获取靠门地点列表成功",
	 	"status": 1
	}
	 */
	
	public List<AreasEntity> data = null;
	
	/**
	 * Nested AreasEntity items are written with their client-side fields as well.
	 */
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
