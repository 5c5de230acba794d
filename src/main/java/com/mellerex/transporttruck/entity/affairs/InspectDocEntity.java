package com.mellerex.transporttruck.entity.affairs;

import java.io.Serializable;

/**
 * 报检信息
 */
public class InspectDocEntity implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible field changes,
	 * such as added fields.
	 */
	private static final long serialVersionUID = -2406428001886501728L;
	public String cntrNo = "";// 箱号
	public String docTime = "";// 发送时间
	public String docNo = "";// 单据号码
	public String owner = "";
	public String size = "";// 箱大小
	public String status = "";// 箱状态
	public String inspectType = "";// 检疫类型
	public String operCont = "";// 处理方式
	public String inspectDept = "";// 检验部门
	public String feeItem = "";// 费用类别
	public String docStatus = "";// 报检状态
	public String remarks = "";// 备注
}
