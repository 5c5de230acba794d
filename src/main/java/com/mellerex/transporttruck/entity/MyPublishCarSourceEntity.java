/*
 * Serializable wrapper holding a list of CarPublishEntity in a public field that starts empty, so
 * adding to it needs no null check.
 */
package com.mellerex.transporttruck.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyPublishCarSourceEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public List<CarPublishEntity> publishCarInfos = new ArrayList<CarPublishEntity>();
}
