/*
 * Serializable record of one inspection entry made of seven plain strings that start empty; it is
 * the element type of InspectInfoEntity's list.
 */
package com.mellerex.transporttruck.entity.affairs;

import java.io.Serializable;

public class InspectDeptInfoEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	public String inspectDept = "";
	public String inspectType = "";
	public String notifyTime = "";
	public String inspectTime = "";
	public String endTime = "";
	public String inspectPlace = "";
	public String inspectOrder = "";
}
