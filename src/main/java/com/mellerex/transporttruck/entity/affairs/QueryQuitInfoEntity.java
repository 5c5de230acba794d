package com.mellerex.transporttruck.entity.affairs;

import java.io.Serializable;

public class QueryQuitInfoEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String cntrNo = "";// 箱号
	public String bookingNo = "";// 订舱号
	public String billNo = "";// 提单号
	public String vesselCode = "";// 船代码
	public String tractorNo = "";// 卡车号码
	public String status = "";// 箱状态
	/**
	 * Size and type arrive combined in one string rather than as separate fields.
	 */
	public String sizeType = "";// 尺码箱型
	public String vessel = "";// 船名
	public String voyage = "";// 航次
	public String fastScanTime = "";// 进出闸时间
	public String feeStatus = "";// 费用状态
}
