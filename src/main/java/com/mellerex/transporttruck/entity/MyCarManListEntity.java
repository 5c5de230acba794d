/*
 * Serializable wrapper around a list of CarManEntity; the public list starts empty, not null.
 */
package com.mellerex.transporttruck.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyCarManListEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public List<CarManEntity> carMans = new ArrayList<CarManEntity>();
}
