/*
 * Plain serializable holder for an id, vessel, voyage and arrival time, all strings defaulting to
 * empty.
 */
package com.mellerex.transporttruck.entity.affairs;

import java.io.Serializable;

public class ShippingBoxEntity implements Serializable{
	private static final long serialVersionUID = 2996318459078962985L;
	
	public String id = ""; //ID：ID
	public String vessel = ""; //船名
	public String voyage = ""; //航次
	public String eta = ""; //ETA：到港时间
	
}
