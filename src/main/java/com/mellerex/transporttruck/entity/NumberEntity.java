/*
 * Bean holding one plate-prefix string through a getter and setter.
 */
package com.mellerex.transporttruck.entity;

/**
 * 车牌号前缀字母
 */
public class NumberEntity {
	private String number;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
