/*
 * Plain holder for a URL, title, description and time, each defaulting to empty.
 */
package com.mellerex.transporttruck.entity;

public class AreaSettingEntity {
	public String url = "";
	public String title = "";
	public String description = "";
	public String time = "";
}
