/*
 * Serializable holder of three strings, the container owner and two cut-off times, each defaulting
 * to empty.
 */
package com.mellerex.transporttruck.entity.affairs;

import java.io.Serializable;

public class ShippingInfoEntity implements Serializable{

	private static final long serialVersionUID = -506567728797972793L;
	
	public String owner = ""; //箱主
	public String cyCloseTime = ""; // 截柜时间
	public String cutOffTime = ""; //截重时间
	
}
