/*
 * Serializable record of seven string fields and a nested list of InspectDeptInfoEntity; the list
 * starts empty and can hold several entries per record.
 */
package com.mellerex.transporttruck.entity.affairs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InspectInfoEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String cntrNo = "";
	public String bookingNo = "";
	public String billNo = "";
	public String size = "";
	public String status = "";
	public String vessel = "";
	public String voyage = "";
	public List<InspectDeptInfoEntity> inspectDeptInfoList = new ArrayList<InspectDeptInfoEntity>();
}
