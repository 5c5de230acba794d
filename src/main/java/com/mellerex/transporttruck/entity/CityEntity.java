/*
 * City record whose areas are kept as a list of AreaEntity that starts empty, not null.
 */
package com.mellerex.transporttruck.entity;

import java.util.ArrayList;
import java.util.List;

public class CityEntity {
	public String id = "";
	public String code = "";
	public String name = "";
	public String description = "";
	public List<AreaEntity> areas = new ArrayList<AreaEntity>();
}
