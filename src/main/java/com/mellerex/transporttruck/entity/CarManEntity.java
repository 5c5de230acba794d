/*
 * Serializable contact holding a partner's name and phone, both defaulting to empty strings.
 */
package com.mellerex.transporttruck.entity;

import java.io.Serializable;

/**
 * 车伙人类
 * 
 * @ClassName: CarManEntity
 */
public class CarManEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name="";
	public String phone="";
}
