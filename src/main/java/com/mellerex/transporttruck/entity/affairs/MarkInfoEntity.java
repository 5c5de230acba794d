/*
 * Serializable record of thirteen string fields, each starting empty, with only the default
 * constructor; it is the element type of the data list in QueryMarkInfoBackEntity.
 */
package com.mellerex.transporttruck.entity.affairs;

import java.io.Serializable;

public class MarkInfoEntity implements Serializable {
	private static final long serialVersionUID = -3853874664939466181L;
	public String tractorNo = "";
	public String markNo = "";
	public String markTime = "";
	public String markType = "";
	public String owner = "";
	public String cntrNo = "";
	public String status = "";
	public String size = "";
	public String location = "";
	public String vessel = "";
	public String voyage = "";
	public String pod = "";
	public String fd = "";
}
