/*
 * Serializable record of a searched vehicle's plate, type and source, each defaulting to empty.
 */
package com.mellerex.transporttruck.entity;

import java.io.Serializable;

/**
 * 搜车车辆实体类
 *
 */
public class CarEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	/** 车牌号*/
	public String carPaiHao = "";
	/** 车型*/
	public String carType = "";
	/** 归属*/
	public String carLaiYuan = "";
}
