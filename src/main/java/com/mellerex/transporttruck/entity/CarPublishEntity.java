package com.mellerex.transporttruck.entity;

import java.io.Serializable;

public class CarPublishEntity implements Serializable{
	/**
	 * The status fields use the strings "0" and "1", and both default to "0".
	 */
	private static final long serialVersionUID = 1L;
	/**车辆流水号  删除，编辑时需要*/
	public String id = "";
	/** 车型*/
	public String cartype = "";
	/** 地址   */
	public String adress = "";
	/** 日期时间*/
	public String dateTime = "";
	/** 重量/数量*/
	public String zhongLiangNum = "";
	/** 重量/数量备注*/
	public String zhongLiangNote = "";
	/** 备注*/
	public String beizhu = "";
	/** 车载重*/
	public String cheZaiZai = "";

	/** 状态  正在使用的车是用1标记---- 0 没有被使用。。。1标识正在使用*/
	public String zhuangtai = "0";
	/** 接单是否成功*/
	public String jiedan = "0";
}
