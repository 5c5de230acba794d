/*
 * Serializable record of one container or vehicle query result. It holds an information number,
 * plate, shipping line number and name, box owner and number, size, seal, state, ports, weight,
 * bill of lading, slot and gate in/out times. All of these are private strings that start empty
 * and are read and written through getter/setter pairs. The boolean isSeeMore, false by default,
 * records whether the entry's extra details are shown.
 */
package com.mellerex.transporttruck.entity;

import java.io.Serializable;

/**
 * 非自查询实体
 * 
 * @ClassName: FeiZiQueryEntity
 */
public class FeiZiQueryEntity implements Serializable{
	/**
	 * A fixed version id keeps serialized instances readable after recompiling, as long as field
	 * changes stay compatible.
	 */
	private static final long serialVersionUID = -64791734399829046L;
	
	/** 信息编号*/
	private String informationNum = "";
	/** 车牌号码*/
	private String licensePlateNumber = "";
	/** 类型*/
	private String Type = "";
	/** 船公司编号*/
	private String airlinesNumber = "";
	/** 船公司名称*/
	private String airlinesName = "";
	/** 箱主*/
	private String boxMaster = "";
	/** 箱号*/
	private String boxNumber = "";
	/** 尺寸类型*/
	private String sizeType = "";
	/** 纸条封*/
	private String paperStripSeal = "";
	/** 状态*/
	private String state = "";
	/** 卸货港*/
	private String portOfDischarge = "";
	/** 目的港*/
	private String portOfDestination = "";
	/** 重量*/
	private String weight = "";
	/** 提单号*/
	private String billOfLading = "";
	/** 车位*/
	private String checkBox = "";
	/** 入场时间*/
	private String intoGateTime = "";
	/** 出场时间*/
	private String outGateTime = "";
	/** 是否展开更多 */
	private boolean isSeeMore = false;
	
	/**
	 * The boolean getter keeps the is-prefix, so field and accessor both read isSeeMore;
	 * setSeeMore is the only way to change it.
	 */
	public boolean isSeeMore() {
		return isSeeMore;
	}
	public void setSeeMore(boolean isSeeMore) {
		this.isSeeMore = isSeeMore;
	}
	
	/**
	 * Each getter returns the stored string as is. It is an empty string when never set, and null
	 * only if a setter was passed null.
	 */
	public String getInformationNum() {
		return informationNum;
	}
	public void setInformationNum(String informationNum) {
		this.informationNum = informationNum;
	}
	public String getLicensePlateNumber() {
		return licensePlateNumber;
	}
	public void setLicensePlateNumber(String licensePlateNumber) {
		this.licensePlateNumber = licensePlateNumber;
	}
	public String getType() {
		return Type;
	}
	/**
	 * Assigns to Type without this., which works because the lowercase parameter type does not
	 * shadow the capitalized field.
	 */
	public void setType(String type) {
		Type = type;
	}
	public String getAirlinesNumber() {
		return airlinesNumber;
	}
	public void setAirlinesNumber(String airlinesNumber) {
		this.airlinesNumber = airlinesNumber;
	}
	public String getAirlinesName() {
		return airlinesName;
	}
	public void setAirlinesName(String airlinesName) {
		this.airlinesName = airlinesName;
	}
	public String getBoxMaster() {
		return boxMaster;
	}
	public void setBoxMaster(String boxMaster) {
		this.boxMaster = boxMaster;
	}
	public String getBoxNumber() {
		return boxNumber;
	}
	public void setBoxNumber(String boxNumber) {
		this.boxNumber = boxNumber;
	}
	public String getSizeType() {
		return sizeType;
	}
	public void setSizeType(String sizeType) {
		this.sizeType = sizeType;
	}
	public String getPaperStripSeal() {
		return paperStripSeal;
	}
	public void setPaperStripSeal(String paperStripSeal) {
		this.paperStripSeal = paperStripSeal;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getPortOfDischarge() {
		return portOfDischarge;
	}
	public void setPortOfDischarge(String portOfDischarge) {
		this.portOfDischarge = portOfDischarge;
	}
	public String getPortOfDestination() {
		return portOfDestination;
	}
	public void setPortOfDestination(String portOfDestination) {
		this.portOfDestination = portOfDestination;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getBillOfLading() {
		return billOfLading;
	}
	public void setBillOfLading(String billOfLading) {
		this.billOfLading = billOfLading;
	}
	public String getCheckBox() {
		return checkBox;
	}
	public void setCheckBox(String checkBox) {
		this.checkBox = checkBox;
	}
	public String getIntoGateTime() {
		return intoGateTime;
	}
	public void setIntoGateTime(String intoGateTime) {
		this.intoGateTime = intoGateTime;
	}
	public String getOutGateTime() {
		return outGateTime;
	}
	public void setOutGateTime(String outGateTime) {
		this.outGateTime = outGateTime;
	}
	/**
	 * Static accessor exposing the serialization version constant; it returns the same value
	 * regardless of instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
