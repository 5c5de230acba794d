/*
 * Carries a single order id, bookingNo; unlike its neighbours it has no Gson toString.
 */
package com.mellerex.transporttruck.entity.message;

import java.io.Serializable;

/**
 * 该类和返回字段中，一次性订单画面和跳转页面，进入抢单接口的webview使用
 */
public class VipMessageBookingEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 订单id */
	public String bookingNo="";
	
}
