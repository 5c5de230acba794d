package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class GetFriendInfoBackEntity extends BaseBackEntity {
	private static final long serialVersionUID = -7257009932918159636L;
	
	/**
	 * Starts as a new FriendInfo, so data is non-null on construction.
	 */
	public FriendInfo data = new FriendInfo();

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
	
	/**
	 * A non-static inner class, so each instance is tied to an enclosing GetFriendInfoBackEntity.
	 */
	public class FriendInfo implements Serializable {
		

		private static final long serialVersionUID = -8051547316559038689L;
		
		/*{
		    "phone": "",   //手机号
		    "user_id": "1",   //车主id
		    "user_type": "粤034110",   //客户类型
		    "user_type_desc": "实体",  //客户类型描述
		    "user_name": "",   //车主名称
		    "user_account": "",   //账号
		    "level": "0",   //车主等级
		    "gender": "男",   //性别
		    "real_name": "",  //真实名称
		    "idcard": "",   //身份证
		    "car_number": "0",  //车牌号
		    "face_url": "",   //头像存储地址
		    "Initial": "",   //全拼首字母
		    "area_flag": "1",   //是否开启靠门近邻通知0否1是
		    "near_flag": "0",   //开启靠门近邻通知地点
		    "radius": "10",   //靠门近邻通知范围
		    "sign_flag": "1",   //是否开启有车去某地通知0否1是
		    "pub_num": "0",   //车主的发布数量
		    "rec_num": "0",    //车主的推荐数量
		     "licenseList": [],     //车主证件列表
		     license_type：   证件类型
		     status：  状态 
		     "friend_status": "1",    //车主状态 1:待同意，2:已同意，3:已拒绝，4:已删除
		}*/
		
		public String phone = ""; //手机号
		public String user_id = ""; //车主id
		public String user_type = ""; //客户类型
		public String user_type_desc = ""; //客户类型描述
		public String user_name = ""; //车主名称
		public String user_account = ""; //账号
		/**
		 * level, radius and the counts are ints although the sample quotes them. Quoted digits
		 * parse, but non-numeric text makes parsing fail.
		 */
		public int level = 0; //车主等级
		
		public String gender = ""; //性别
		public String real_name = ""; //真实名称
		public String idcard = ""; //身份证
		public String car_number = ""; //车牌号
		public String face_url = ""; //头像存储地址
		/**
		 * Keeps its capital I, because the field name is the JSON key and must match exactly.
		 */
		public String Initial = ""; //全拼首字母
		public String area_flag = ""; //是否开启靠门近邻通知0否1是
		public String near_flag = ""; //开启靠门近邻通知地点
		public int radius = 0; //靠门近邻通知范围
		public String sign_flag = ""; //是否开启有车去某地通知0否1是
		public int pub_num = 0; //车主的发布数量
		public int rec_num = 0; //车主的推荐数量
		/**
		 * ischecked below is client-only selection state. It is not transient, so it appears in
		 * toString's JSON.
		 */
		public String friend_status = ""; //车主状态 1:待同意，2:已同意，3:已拒绝，4:已删除）
		
		//用于判断发车时，车主是否被选择
		public boolean ischecked = false; 
		
		/**
		 * Null until filled, unlike the empty lists the verify requests start with.
		 */
		public List<FriendLicenseListEntity> licenseList = null;
	}
}
