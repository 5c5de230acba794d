/*
 * Serializable detail row of five strings and the element type of QueryMentonArkEntity's
 * bookingRequestDetailList; the two quantity fields are text, so callers must parse them before
 * comparing.
 */
package com.mellerex.transporttruck.entity.affairs;

import java.io.Serializable;

/**
 * bookingRequestDetailList
 */
public class QueryMentonArkChildEntity implements Serializable {
	private static final long serialVersionUID = 6930617105323649516L;
	public String cntrSize = "";
	public String cntrType = "";
	public String pkupLsLocationType = "";
	public String requestedCntrQuantity = "";
	public String pickedCntrQuantity = "";
}
