/*
 * Name, id and description for one choice, each starting empty.
 */
package com.mellerex.transporttruck.entity;

/**
 * 下拉框实体类
 */
public class SelectEntity {
	public String name = "";
	public String id = "";
	public String description = "";
}
