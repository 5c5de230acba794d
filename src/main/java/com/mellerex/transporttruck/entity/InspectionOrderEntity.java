/*
 * Bundles the four strings of one box inspection order, set through the constructor and exposed as
 * public fields.
 */
package com.mellerex.transporttruck.entity;

public class InspectionOrderEntity {
	/**
	 * The box opening time is kept as text, so callers must agree on its format.
	 */
	public InspectionOrderEntity(String boxNumber,String opening_box_time
			,String pay_order_number,String boxOwner){
		this.boxNumber = boxNumber;
		this.opening_box_time = opening_box_time;
		this.pay_order_number = pay_order_number;
		this.boxOwner = boxOwner;
	}
	/**箱号**/
	public String  boxNumber ;
	/**开箱时间**/
	public String  opening_box_time ;
	/**缴单号**/
	public String pay_order_number;
	/**箱主**/
	public String boxOwner;
}
