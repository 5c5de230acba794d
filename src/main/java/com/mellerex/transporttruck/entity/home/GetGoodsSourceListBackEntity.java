package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.util.List;

/**
 * data stays null until parsed. In the sample, weight and first_fee are free text like "50吨", so
 * they cannot be read as plain numbers.
 */
public class GetGoodsSourceListBackEntity extends BaseBackEntity{
	private static final long serialVersionUID = 1L;
	
	/*	
	{
		"data": [
			{
				"goods_source_id": "1", //货源ID
				"im_ex_type": "", //讯息类型： 1  进口，2 出口
				"carry_type": "1", //货源运输类型 1：空柜提货,2:重柜进场，3，双箱出场
				"loading_place": "东莞大涌", //出发地点
				"unloading_place": "", //目的地点
				"get_place": "德亿加美", //提柜地点
				"back_place": "", //卸箱地点
				"loading_time": "2015/10/11", //提离日期
				"container_type": "40”高柜",  //柜型： 40 44 20
				"weight": "50吨", //重量
				"first_fee": "1会1", //订金
				"remark": "", //备注
				"publish_time": "2分钟前", //发布时间
				"goods_user_name": "", //开单人名称
				"goods_user_type": "粤034110", //客户类型
				"goods_user_type_desc": "实体", //客户类型描述
				"goods_user_photo": "", //开单人头像
				"goods_user_id": "1", //开单人id
				"goods_user_level": "65" ,  开单人级别
				"goods_user_sign": "" ,  开单人签名
				"booking_num": "0" ,   接单数
				"booking_flag": "0缺省0，1已接单(0未接单)", //是否开单人接单
				"goods_user_phone": ""  开单人手机号码
			}
		],
	    "msg": "获取货源列表成功",
	    "status": 1
	}
	 */
	
	public List<GoodsSourceEntity> data = null;
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
