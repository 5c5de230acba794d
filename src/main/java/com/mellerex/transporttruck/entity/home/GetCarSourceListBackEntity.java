package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.util.List;

/**
 * The sample quotes pub_num and the other counts, while CarSourceEntity declares them int. Gson
 * accepts quoted digits but fails on any other text.
 */
public class GetCarSourceListBackEntity extends BaseBackEntity{
	private static final long serialVersionUID = 1L;
	
	/*	
	{
		"data": [
			{
				"car_source_id": "1", //车源ID
				"start_place": "长沙市", //出发地点
				"free_start_time": "2015/10/11", //空车时间
				"support_twin": "1", //是否支持拼车 0是1否
				"support_twin_desc": "支持拼车", //是否支持拼车
				"remain_weight": "125吨", //剩余载重
				"car_type": "1", //车型
				"car_type_desc": "20", //车型描述
				"remark": "北京上海特快……", //备注
				"publish_time": "5分钟前", //发布时间
				"car_user_name": "", //车主名称
				"car_user_type": "粤034110", //客户类型
				"car_user_type_desc": "实体", //客户类型描述
				"car_user_photo": "", //车主头像 
				"car_user_id": "1", //车主
				"car_user_level": "65", //车主等级
				"car_user_sign": "", //车主签名
				"pub_num": "1", //车主的发布数量
				"rec_num": "1", //车主的推荐数量
				"booking_num": "0", //接单数
				"booking_flag": "0" //是否车主接单 0:否1:是
			},
		],
	    "msg": "获取车源列表成功",
	    "status": 1
	}
	 */
	
	public List<CarSourceEntity> data = null;
	
	/**
	 * data is null until parsed, so check it before reading entries.
	 */
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
