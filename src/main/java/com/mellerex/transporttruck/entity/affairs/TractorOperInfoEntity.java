package com.mellerex.transporttruck.entity.affairs;

import java.io.Serializable;

/**
 * There is no toString override, so logging prints the default object identity rather than the
 * fields.
 */
public class TractorOperInfoEntity implements Serializable{

	private static final long serialVersionUID = -6082828561291799938L;
	
	public String tractorNo = ""; //车号
	/**
	 * Spelled operTyper. A name-based JSON mapping fills it only from a key spelled the same way.
	 */
	public String operTyper = ""; //操作类型D提柜、R还柜、I进场、O出场
	public String owner = ""; //箱主
	public String vessel = ""; //船名
	public String voyage = ""; //航次
	public String cntrNo = ""; //柜号
	public String cntrSize = ""; //尺寸类型
	public String sealNo = ""; //关封号
	public String status = ""; //状态/E空/F重
	public String pod = ""; //卸货港
	public String fd = ""; //目的港
	public String weight = ""; //重量
	public String billNo = ""; //提单号
	public String checkCotr = ""; //唛头
	public String interminal = ""; //进场
	public String outerminal = ""; //出场
}
