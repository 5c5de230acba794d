/*
 * Province whose cities are kept in a list that starts empty; every text field starts empty except
 * code.
 */
package com.mellerex.transporttruck.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 省
 */
public class ProvinceEntity {
	public String id = "";
	public String code = "quanguo";// "quanguo"表示全国
	public String name = "";
	public String description = "";
	public List<CityEntity> citys = new ArrayList<CityEntity>();
}
