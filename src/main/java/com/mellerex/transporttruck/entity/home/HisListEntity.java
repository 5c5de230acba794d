/*
 * One operation-history entry for a goods source: a status code with its description and name, a
 * URL, the acting user, location, remark and creation time, all strings defaulting to "".
 */
package com.mellerex.transporttruck.entity.home;

import java.io.Serializable;

public class HisListEntity implements Serializable{

	private static final long serialVersionUID = 5587717043818264191L;

	public String goods_source_id = "";
	
	public String op_status = "";
	
	public String op_status_desc = "";
	
	public String op_status_name = "";
	
	public String op_url = "";
	
	public String op_user_id = "";
	
	public String op_location = "";
	
	public String remark = "";
	
	public String create_time = "";
}
