/*
 * Serializable wrapper around a list of AreaGoodSourceEntity items; the list starts empty rather
 * than null, so callers can add at once.
 */
package com.mellerex.transporttruck.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AreaGoodSourceListEntity implements Serializable{
	private static final long serialVersionUID = 1L;

	public List<AreaGoodSourceEntity> areaGoodSources = new ArrayList<AreaGoodSourceEntity>();
}
