/*
 * Plate check request: the tractor number plus a function code; it has no Gson toString.
 */
package com.mellerex.transporttruck.entity.mine;

import com.mellerex.transporttruck.entity.BaseEntity;

/**
 * 验证车牌号接口入参实体
 */
public class CheckCarEntity extends BaseEntity {

	private static final long serialVersionUID = 450664898066293119L;
	/** 车号 */
	public String tractorNo = "";
	/** 功能编号 */
	public String function = "";

}
