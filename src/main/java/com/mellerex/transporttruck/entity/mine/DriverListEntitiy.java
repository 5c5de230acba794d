/*
 * One owner row: user id, driver_id, phone, remark name and creation time; the same fields as
 * CarCorListEntity.
 */
package com.mellerex.transporttruck.entity.mine;

import java.io.Serializable;

public class DriverListEntitiy implements Serializable {

	private static final long serialVersionUID = 8581347968173824026L;
	public String driver_user_id = "";
	public String driver_id = "";
	public String phone = "";
	public String remark_name = "";
	public String createTime = "";

}
