/*
 * Request submitting a list of license entries for verification, each with the type, status and
 * picture path shown in the block comment.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseVerifyEntity extends BaseEntity {
	private static final long serialVersionUID = -7315304865107180608L;

	/*{
	    "licenseList": [  //认证列表 
	        {
	            license_type: 1, 类型
	            status: 4,   状态
	            picture_path: “图片地址” 文件ID
	        },
	    ]
	}
	 */
	
	public List<LicenseListEntity> licenseList = new ArrayList<LicenseListEntity>();
	
	/**
	 * The list starts empty, so toString yields "licenseList":[] when nothing was added.
	 */
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
