/*
 * Serializable wrapper holding a list of GoodPublishAllCarEntity in a public field that starts as
 * an empty list.
 */
package com.mellerex.transporttruck.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyGoodPublishAllCarEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	public List<GoodPublishAllCarEntity> publishAllCars = new ArrayList<GoodPublishAllCarEntity>();
}
