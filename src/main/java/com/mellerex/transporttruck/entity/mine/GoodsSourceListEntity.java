package com.mellerex.transporttruck.entity.mine;

import java.io.Serializable;

public class GoodsSourceListEntity implements Serializable {

	/**
	 * booking_num is an int and reads 0 when absent; status and carry_type are code strings, e.g.
	 * "5" in transit, "9" revoked.
	 */
	private static final long serialVersionUID = 8180846729270869694L;
	/**
	 * goods_source_id alone has no default, so it stays null when absent and Gson leaves it out of
	 * JSON.
	 */
	public String goods_source_id;
	/** 货源编号 */
	public String goods_source_code = "";
	/** 装货地址 */
	public String loading_place = "";
	/** 卸货地址 */
	public String unloading_place = "";
	/** 接柜地址 */
	public String get_place = "";
	/** 返还地址 */
	public String back_place = "";
	/** 装货时间 */
	public String loading_time = "";
	/** 途经地公里数 */
	public String mileage = "";
	/** 货源公里数 */
	public String distance = "";
	/** 集装箱类型,如20HQ等 */
	public String container_type = "";
	/** 集装箱类型描述 */
	public String container_type_desc = "";
	/** 吨位 */
	public String weight = "";
	/** 清关方式 */
	public String clearance_type = "";
	/** 清关方式描述 */
	public String clearance_type_desc = "";
	/** 付款方式--这个目前给的是备注 */
	public String pay_style = "";
	/** 担保方式 */
	public String guarantee_type = "";
	/** 备注 */
	public String remark = "";
	/** 一次性订单的第一段的运费 */
	public String first_fee = "";
	/** 货源发布时间 */
	public String publish_time = "";
	/** 预定人数 */
	public int booking_num = 0;
	/**
	 * 货源状态 １：已发布 ２：预配成功 ３：预配失败 ４：派车中 ５：运输中 ６：已签收，待验货 ７：验货通过 ８：标箱/重箱不符
	 * 9：撤销
	 */
	public String status = "";
	/** 货源状态描述,如已取消,已删除 */
	public String status_desc = "";
	/** 承运方式1-宽体公铁联运 2-超宽标箱公铁联运 3-汽运直接分拨 4-三次延吊 */
	public String carry_type = "";
}
