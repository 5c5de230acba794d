/*
 * Response whose data is created up front as an inner QueryShippingInfo, so it is not null on a
 * fresh instance; toString serializes the whole tree with Gson.
 */
package com.mellerex.transporttruck.entity.affairs;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查船期动态，查船期
 */
public class QueryShippingInfoBackEntity extends BaseBackEntity {
	private static final long serialVersionUID = 4135864823077770897L;
	public QueryShippingInfo data = new QueryShippingInfo();
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
	
	public class QueryShippingInfo implements Serializable {
		private static final long serialVersionUID = -9037670641977763096L;
		/**
		 * error, msg and success have no initializer and stay null until set, unlike the
		 * empty-string fields below; Gson leaves null fields out of the toString output.
		 */
		public String error;
		public String msg;// 错误信息
		public String success;
		public String vessel = "";// 船舶英文名称
		public String voyage = "";// 航次
		public String imo = "";
		public String vesselCode = "";// 船舶代码
		public String state = "";
		public String eta = "";
		public String etd = "";
		public String etb = "";
		public List<ShippingInfoEntity> ownerList = new ArrayList<ShippingInfoEntity>();
	}
}
