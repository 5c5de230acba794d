/*
 * Serializable record carrying just a name, which defaults to an empty string.
 */
package com.mellerex.transporttruck.entity;

import java.io.Serializable;

public class AreaGoodSourceEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String name = "";
}
