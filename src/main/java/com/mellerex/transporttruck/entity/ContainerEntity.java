/*
 * Holds one container record as six public string fields that the constructor fills once and
 * callers may read or overwrite directly afterwards; the times and statuses stay as raw text.
 */
package com.mellerex.transporttruck.entity;

public class ContainerEntity {
	/**
	 * Stores each argument unchanged, so null or empty strings pass through without any check.
	 */
	public ContainerEntity(String containerAccount,String containerOrderAccount
			,String containerTankAccount,String containerStatus,String containerImportTime,String containerImportStatus){
		this.containerAccount = containerAccount;
		this.containerOrderAccount = containerOrderAccount;
		this.containerTankAccount = containerTankAccount;
		this.containerStatus = containerStatus;
		this.containerImportTime = containerImportTime;
		this.containerImportStatus = containerImportStatus;
	}
	/**箱号**/
	public String  containerAccount ;
	/**柜订单号**/
	public String  containerOrderAccount ;
	/**舱单号**/
	public String containerTankAccount;
	/**柜状态**/
	public String containerStatus;
    /**进口时间**/
	public String containerImportTime;
	/**进口状态**/
	public String containerImportStatus;
}
