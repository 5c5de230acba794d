/*
 * Serializable order record with eleven text properties, each read and written through a plain
 * getter and setter pair that does no checks or conversion.
 */
package com.mellerex.transporttruck.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so serialization uses one computed from the class shape; adding
 * or removing a member changes it, and forms serialized before the change no longer read back.
 */
public class OrderEntity implements Serializable {
	/**
	 * Every field starts as an empty string, so a fresh instance returns empty text, not null,
	 * from each getter; a setter stores whatever it is given, null included.
	 */
	private String orderType = "";
	private String zhuangZaiLocation = "";
	private String tiGuiLocation = "";
	private String huanGuiLocation = "";
	private String guiType = "";
	private String arriveTime = "";
	private String declarationMarkLocation = "";
	/**
	 * Weight, price, distance and the count below are held as text, so callers must parse them
	 * before doing any arithmetic.
	 */
	private String weight = "";
	private String price = "";
	private String distance = "";
	private String orderPeoplesNum = "";
	
	public String getOrderType() {
		return orderType;
	}
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
	public String getZhuangZaiLocation() {
		return zhuangZaiLocation;
	}
	public void setZhuangZaiLocation(String zhuangZaiLocation) {
		this.zhuangZaiLocation = zhuangZaiLocation;
	}
	public String getTiGuiLocation() {
		return tiGuiLocation;
	}
	public void setTiGuiLocation(String tiGuiLocation) {
		this.tiGuiLocation = tiGuiLocation;
	}
	public String getHuanGuiLocation() {
		return huanGuiLocation;
	}
	public void setHuanGuiLocation(String huanGuiLocation) {
		this.huanGuiLocation = huanGuiLocation;
	}
	public String getGuiType() {
		return guiType;
	}
	public void setGuiType(String guiType) {
		this.guiType = guiType;
	}
	public String getArriveTime() {
		return arriveTime;
	}
	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}
	public String getDeclarationMarkLocation() {
		return declarationMarkLocation;
	}
	public void setDeclarationMarkLocation(String declarationMarkLocation) {
		this.declarationMarkLocation = declarationMarkLocation;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getOrderPeoplesNum() {
		return orderPeoplesNum;
	}
	public void setOrderPeoplesNum(String orderPeoplesNum) {
		this.orderPeoplesNum = orderPeoplesNum;
	}
}
