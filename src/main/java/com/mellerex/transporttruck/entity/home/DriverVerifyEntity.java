package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DriverVerifyEntity extends BaseEntity{
	private static final long serialVersionUID = 1042417212662083750L;
	
	/*{
	    "car_number": "粤B-12345",  车牌号
	    "licenseList": [  //认证列表 
	         1 未认证 
	         2 待审核 
	         3 认证失败 
	         4 认证成功
	         {
	            license_type: 1,  类型
	            status: 4,    状态
	            picture_path: “图片地址”    文件ID
	     }, ]
	} 
	*/
	
	public String car_number = ""; //车牌号
	/**
	 * Starts as an empty list. The status codes 1 to 4 mean unverified, pending, failed and
	 * verified.
	 */
	public List<LicenseListEntity> licenseList = new ArrayList<LicenseListEntity>();
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
