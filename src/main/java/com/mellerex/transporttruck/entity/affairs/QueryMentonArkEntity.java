/*
 * Serializable record of four string fields and a nested detail list that starts empty; it is the
 * element type of QueryMentonArkBackEntity's data, so the two classes form a two-level tree.
 */
package com.mellerex.transporttruck.entity.affairs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 交货单号查询
 */
public class QueryMentonArkEntity implements Serializable {
	private static final long serialVersionUID = -8278074034935651047L;
	public String bookingCompanyCode = ""; // 航运公司
	public String tmlBookingNo = "";// 交货单号
	public String bookingStatus = "";// Booking状态
	public String bookingExpiryDatetime = "";// 有效期
	public List<QueryMentonArkChildEntity> bookingRequestDetailList = new ArrayList<QueryMentonArkChildEntity>();
}
