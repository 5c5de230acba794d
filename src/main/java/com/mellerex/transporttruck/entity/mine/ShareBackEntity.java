/*
 * Wraps a server reply whose payload holds a single share string. toString serialises the reply to
 * JSON with Gson.
 */
package com.mellerex.transporttruck.entity.mine;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.io.Serializable;

public class ShareBackEntity extends BaseBackEntity {
	private static final long serialVersionUID = -2412063217822157818L;
  
	/**
	 * Has no initialiser, so it is null until assigned, and callers must check it before reading
	 * sys_share.
	 */
	public ShareInfo data;

	public class ShareInfo implements Serializable {
		private static final long serialVersionUID = -4926231074627699319L;
		public String sys_share = "";
	}


	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
