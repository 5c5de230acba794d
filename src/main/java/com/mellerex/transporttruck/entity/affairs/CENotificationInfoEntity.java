/*
 * Serializable notification with text content and start and end times held as strings, all
 * starting empty.
 */
package com.mellerex.transporttruck.entity.affairs;

import java.io.Serializable;

/**
 * 通知
 */
public class CENotificationInfoEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String content = "";
	public String startDatetime = "";
	public String endDatetime = "";
}
