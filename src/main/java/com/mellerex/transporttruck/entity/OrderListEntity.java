/*
 * Serializable holder of a private list of OrderEntity that is created empty, with a fixed
 * serialVersionUID.
 */
package com.mellerex.transporttruck.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderListEntity implements Serializable{
	private static final long serialVersionUID = -6789676663957095580L;
	
	private List<OrderEntity> OrderModels = new ArrayList<OrderEntity>();
}
