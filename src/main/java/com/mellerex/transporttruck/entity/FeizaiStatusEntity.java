/*
 * Carries one truck status record as six public strings that the constructor fills.
 */
package com.mellerex.transporttruck.entity;

public class FeizaiStatusEntity {
	
	/**
	 * Each argument is assigned to the field of the same name, with no validation.
	 */
	public FeizaiStatusEntity(String carCode,String number,String type,String time,
			String boxNumber,String location){
		this.carCode = carCode;
		this.number = number;
		this.type = type;
		this.time = time;
		this.boxNumber = boxNumber;
		this.location = location;
	}
	public String carCode;
	public String number;
	public String type;
	public String time;
	public String boxNumber;
	public String location;
}
