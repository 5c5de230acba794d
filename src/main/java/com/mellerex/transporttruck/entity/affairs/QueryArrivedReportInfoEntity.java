/*
 * Serializable row of five string fields, each starting empty, used as the element type of
 * QueryArrivedReportInfoBackEntity's data list.
 */
package com.mellerex.transporttruck.entity.affairs;

import java.io.Serializable;

/**
 * 抵港报告
 */
public class QueryArrivedReportInfoEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String cntrNo = "";// 箱号
	public String imoNo = "";// 船名
	public String voyage = "";// 航次
	public String sendTime = "";// 发送时间
	public String status = "";// 申报状态
}
