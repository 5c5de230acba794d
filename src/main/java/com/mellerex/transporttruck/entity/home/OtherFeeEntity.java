/*
 * Fee breakdown with a deal fee, three numbered fees, a total and a status, all strings defaulting
 * to ""; total_fee is stored as given, not computed from the parts.
 */
package com.mellerex.transporttruck.entity.home;

import java.io.Serializable;

public class OtherFeeEntity implements Serializable {

	private static final long serialVersionUID = 6079276564644748181L;

	public String deal_fee = "";
	public String fee1 = "";
	public String fee2 = "";
	public String fee3 = "";
	public String total_fee = "";
	public String status = "";
}
