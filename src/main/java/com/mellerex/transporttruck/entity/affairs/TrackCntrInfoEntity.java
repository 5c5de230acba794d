package com.mellerex.transporttruck.entity.affairs;

import java.io.Serializable;

/**
 * Every status and time stays the raw server string, and none is parsed here. Callers compare or
 * format them themselves.
 */
public class TrackCntrInfoEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String cntrNo = ""; //柜号
	public String bookingNo = ""; //订舱单号
	public String billNo = ""; //提单号
	public String owner = ""; //箱主
	public String sizeType = ""; //箱型尺寸
	/**
	 * Uses the same E and F codes as TractorOperInfoEntity.status, so compare them as text.
	 */
	public String cntrStatus = ""; //状态，E空箱，F重箱
	public String tractorNo = ""; //车头
	public String tractorGateIn = ""; //车头进场时间
	public String tractorGateOut = ""; //车头出场时间
	public String vessel = ""; //船名
	public String voyage = ""; //航次
	public String pod = ""; //卸货港
	public String fd = ""; //目的地
	public String eta = ""; //预到时间
	public String etd = ""; //预离时间
	public String cyClosing = ""; //截重时间
	public String rvCutoff = ""; //截柜时间
	public String holdCode = ""; //bosc提交状态码
	public String status = ""; //bosc提交状态
	public String interminalTime = ""; //进栈时间
	public String fastScanTime = ""; //快速判图时间
	public String ccisInspectTime = ""; //海关通知查验时间
	public String ciqInspectTime = ""; //商检通知查验时间
	public String ccisReleaseTime = ""; //解除海关查验时间
	public String ciqReleaseTime = ""; //解除商检查验时间
	public String closeTime = ""; //装船时间
	public String dctime = ""; //离港时间
	public String deptime = ""; //开船时间
	public String etb = ""; //到泊时间
	public String sealListGeneral = ""; //出运-关封号
	public String grossWeight = ""; //毛重
	
}
