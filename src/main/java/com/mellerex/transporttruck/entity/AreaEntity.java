/*
 * Plain data holder for an area, each text field defaulting to an empty string.
 */
package com.mellerex.transporttruck.entity;

public class AreaEntity {
	public String id = "";
	public String code = "";
	public String name = "";
	public String description = "";
}
