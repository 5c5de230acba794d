/*
 * Holds four levels of area choices, each kept as a list of AreasEntity paired with an int
 * selection.
 */
package com.mellerex.transporttruck.entity;

import com.mellerex.transporttruck.entity.home.AreasEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择省市区
 */
public class NewSelectCityEntity {
	/**
	 * Each selection int starts at -1, which no list index can equal, and the four lists below
	 * start empty.
	 */
	public int selectProvince = -1;
	public int selectCity = -1;
	public int selectArea = -1;
	public int selectRegion = -1;
	
	public List<AreasEntity> provinces = new ArrayList<AreasEntity>();
	public List<AreasEntity> citys = new ArrayList<AreasEntity>();
	public List<AreasEntity> areas = new ArrayList<AreasEntity>();
	public List<AreasEntity> region = new ArrayList<AreasEntity>();
}
