/*
 * Serializable wrapper around a list of CarEntity, which starts empty rather than null.
 */
package com.mellerex.transporttruck.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyCarListEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public List<CarEntity> cars = new ArrayList<CarEntity>();
}
