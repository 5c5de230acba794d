/*
 * Holds a ship name, number and start time as strings.
 */
package com.mellerex.transporttruck.entity;

public class ShipPeriodEntity {
	/**
	 * The name comes before the number here, unlike the field order below.
	 */
	public ShipPeriodEntity(String shipName,String shipNumber,String begintime){
		this.shipNumber = shipNumber;
		this.shipName = shipName;
		this.begintime = begintime;
	}
	public String  shipNumber ;
	
	public String  shipName;
	
	public String  begintime;
}
