/*
 * Serializable result holding one count, which is stored as text rather than as a number.
 */
package com.mellerex.transporttruck.entity.affairs;

import java.io.Serializable;

public class QueryEmptyCntrInfo implements Serializable{
	private static final long serialVersionUID = 3326656168086278290L;
	public String cntrCount = "";// 接箱总量
}
