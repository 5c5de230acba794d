package com.mellerex.transporttruck.entity.home;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Every field has a default, so missing keys read as "" or 0 instead of null.
 */
public class CarSourceEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String car_source_id = ""; //车源ID
	public String start_place = ""; //出发地点
	public String free_start_time = ""; //空车时间
	/**
	 * support_twin holds the code. support_twin_desc holds only display text.
	 */
	public String support_twin = ""; //是否支持拼车
	public String support_twin_desc = ""; //是否支持拼车
	public String remain_weight = ""; //剩余载重
	public String car_type = ""; //车型
	public String car_type_desc = ""; //车型描述
	public String remark = ""; //备注
	public String publish_time = ""; //发布时间
	public String car_user_name = ""; //车主名称
	public String car_user_type = ""; //客户类型
	public String car_user_type_desc = ""; //客户类型描述
	public String car_user_photo = ""; //车主头像 
	public String car_user_id = ""; //车主
	public String car_user_level = ""; //车主等级
	public String car_user_sign = ""; //车主签名
	public int pub_num = 0; //车主的发布数量
	public int rec_num = 0; //车主的推荐数量
	public int booking_num = 0; //接单数
	/**
	 * The text "0" or "1", not a boolean.
	 */
	public String booking_flag = ""; //是否车主接单 0:否1:是
	public String car_user_phone = ""; //车主手机号
	
	
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
