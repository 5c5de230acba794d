/*
 * Menu item with a title and description, both defaulting to empty strings.
 */
package com.mellerex.transporttruck.entity;

/**
 * 车商城菜单实体类
 * 
 * @ClassName: MenuEntity
 */
public class MenuEntity {
	public String title = "";
	public String describe ="";
}
