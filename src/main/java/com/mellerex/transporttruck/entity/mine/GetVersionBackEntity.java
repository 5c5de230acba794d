/*
 * Version-check reply; data is a GetVersionInfo with the new version's name, code, link, text,
 * upgrade and force flags, and size.
 */
package com.mellerex.transporttruck.entity.mine;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 版本升级接口返回的实体
 */
public class GetVersionBackEntity extends BaseBackEntity {

	private static final long serialVersionUID = -4058511933356902266L;
	public GetVersionInfo data;

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

	/**
	 * isUpgrade is an int 0 or 1 while forceupdate is the string "0" or "1", so the two flags are
	 * checked differently; versionSize is whole megabytes.
	 */
	public class GetVersionInfo implements Serializable {

		private static final long serialVersionUID = -8137719141109669092L;
		/** 新版本号 */
		public String versionName = "";
		/** 新版本号代码 */
		public String versionCode = "";
		/** 下载地址 */
		public String url = "";
		/** 版本描述 */
		public String desc = "";
		/** 1升级，0不升级 */
		public int isUpgrade = 0;
		/** 是否强制更新（0: false, 1:true） */
		public String forceupdate = "";
		/**（例如：radio上传的apk大小要显示10）就是apk大小（单位：M） */
		public int versionSize = 0;
	}
}
