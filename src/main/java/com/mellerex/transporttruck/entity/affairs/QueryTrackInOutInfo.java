/*
 * Serializable pair of strings, function and result, both null until set.
 */
package com.mellerex.transporttruck.entity.affairs;

import java.io.Serializable;

/**
 * 出入闸记录
 */
public class QueryTrackInOutInfo implements Serializable{
	private static final long serialVersionUID = 7064787005131780073L;
	public String function;
	public String result;

}
