package com.mellerex.transporttruck.entity.home;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * allUrl, allName and callSelect hold client-side selection state. They are not transient, so
 * toString's JSON includes them too.
 */
public class AreasEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/*
	{
	    "data": [
	        {
	            "no": "1",  靠门地理位置
	            "areaname": "南沙保税港区",
	            "topno": "0"，
	            "areacode": "",
	            "arealevel": "",
	            "typename": "经济开发区"，
	            "id":"1"
	        },
	        {
	            "no": "2",
	            "areaname": "南沙自贸区",
	            "topno": "0",
	            "areacode": "",
	            "arealevel": "",
	            "typename": "经济开发区",
	            "id":"1"
	        }
	    ],
	    "msg": "获取靠门地点列表成功",
	    "status": 1
	}
	 */
	
	public String no = ""; //靠门地理位置
	public String areaname = "";
	public String topno = "";
	public String areacode = "";
	public String arealevel = "";
	public String typename = "";
	public String id = "";
	/**
	 * coordinate is absent from the sample response and keeps its "" default when the key is
	 * missing.
	 */
	public String coordinate = "";
	
	//作用于选择大包围
	public String allUrl = "";
	public String allName = "";
	
	//用于判断是否被选择
	public boolean callSelect = false;
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
