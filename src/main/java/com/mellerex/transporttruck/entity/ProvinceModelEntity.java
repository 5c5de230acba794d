/*
 * Bean pairing a province name with its list of NumberEntity plate prefixes; both fields stay null
 * until set, and the setter stores the list it is given.
 */
package com.mellerex.transporttruck.entity;

import java.util.List;

/**
 * 省份及其车牌号前缀（assets/province_data2.xml）
 */
public class ProvinceModelEntity {
	private String name;
	private List<NumberEntity> numberList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<NumberEntity> getNumberList() {
		return numberList;
	}

	public void setNumberList(List<NumberEntity> numberList) {
		this.numberList = numberList;
	}
}
