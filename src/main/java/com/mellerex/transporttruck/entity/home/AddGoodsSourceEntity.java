package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

public class AddGoodsSourceEntity extends BaseEntity{
	private static final long serialVersionUID = 1L;
	
	public String im_ex_type = ""; //讯息类型： 1  进口，2 出口
	public String carry_type = ""; //运输类型：1 空柜提货 2 重柜进场  3 双箱出场 
	public String loading_place = ""; //出发地点
	public String unloading_place = ""; //目的地点
	public String get_place = ""; //提柜地点
	public String back_place = ""; //卸箱地点
	public String container_type = ""; //柜型： 40，44，20
    /**
     * Must be yyyy-MM-dd, e.g. "2015-12-14". The string is not validated here.
     */
    public String loading_time = ""; //提离日期 格式yyyy-MM-dd
	/**
	 * Defaults to "1", so a request without an explicit choice still sends clearance type 1. Per
	 * the comment, type 3 applies to imports only.
	 */
	public String clearance_type = "1"; //报关类型: 1 消卡 2 通关 3 底单（进口才有） 
	public String weight = ""; //重量
	public String first_fee = ""; //订金
	public String remark = ""; //备注
	/**
	 * A plain comma-joined string, e.g. "12,15", not a list.
	 */
	public String rel_user_ids = ""; //需要关联的用户 user_id       以英文逗号分隔
	public String pay_style = ""; //支付方式：1 结算支付 2 消卡支付
	public String guarantee_type = ""; //是否担保支付 0：不是  1：是
	
	/*
	{
        "im_ex_type": "1",   出口  进口
        "carry_type": "1" ,  空柜提货 重柜进场  双箱出场 
        "loading_place": "出发地点",
        "unloading_place": "目的地点",
        "get_place": "提柜地点",
        "back_place": "卸箱地点",
        "container_type": "40" , //柜型： 40 44 20
        "loading_time": "2015-12-14" , //提离日期 格式yyyy-MM-dd
        "clearance_type": "" ,  报关类型： 1 消卡 2 通关 3 底单（进口才有）
        "weight": "12" ,  重量
        "first_fee": "2222" ,  //报价 
        "remark": "hahashuoxie" ,  //其他信息
        "rel_user_ids":"" 需要关联的用户 user_id       以英文逗号分隔
        "pay_style":""  支付方式：1 结算支付 2 消卡支付
        "guarantee_type":"0"   是否担保支付 0：不是  1：是
    }
	 */
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
