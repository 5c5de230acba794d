/*
 * Holds a server reply whose payload is five integer counters, one per goods-source state.
 * toString renders the whole object, nested counters included, as JSON via Gson.
 */
package com.mellerex.transporttruck.entity.mine;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.io.Serializable;

public class MyGoodsSourceCountBackEntity extends BaseBackEntity {
	private static final long serialVersionUID = 5535188022678302174L;
  
	/**
	 * Starts as an empty holder, so every counter reads 0 until the field is replaced.
	 */
	public GoodSourceEntity data = new GoodSourceEntity();

	public class GoodSourceEntity implements Serializable {
		private static final long serialVersionUID = -8273648710280000522L;
		public int undeal = 0;
		public int deal = 0;
		public int send = 0;
		public int working = 0;
		public int done = 0;
	}


	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
