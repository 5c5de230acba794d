/*
 * One car-owner link row: owner user id, driver_id, phone, remark name and creation time, with no
 * toString override.
 */
package com.mellerex.transporttruck.entity.mine;

import java.io.Serializable;

public class CarCorListEntity implements Serializable {

	private static final long serialVersionUID = 5812726029677339144L;
	public String driver_user_id = "";
	public String driver_id = "";
	public String phone = "";
	public String remark_name = "";
	public String createTime = "";
}
