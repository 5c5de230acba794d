/*
 * Common base for server responses: rcd carries the result code, where "0" means success, and msg
 * carries the server's text. Both requestSuccess variants return true on "0". On any other code
 * they may show a toast, then pass the code to logout, which sends the user back to login for five
 * specific codes. toString renders the whole object, subclass fields included, as JSON via Gson.
 */
package com.mellerex.transporttruck.entity;

import android.content.Context;

import com.mellerex.libs.utils.StringUtils;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 响应请求实体
 * 
 * @ClassName: BaseBackEntity
 */
public class BaseBackEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String msg = "";
	public String rcd = "";
	public String totalPage = "";
	public String currentPage = "";
	public String token = "";

	/**
	 * 请求成功之后，判断是否需要提示
	 */
	public boolean requestSuccess(Context context, boolean msgs) {
		boolean bResult = false;
		if ("0".equals(rcd)) {
			bResult = true;
		} else {
			if (msgs) {
				ToastUtils.showToast(context, msg);
			}
			// Runs on every failure whether or not a toast was shown, so a session error still
			// forces logout.
			logout(context, rcd);
		}
		return bResult;
	}

	/**
	 * 请求成功之后，判断是否需要提示具体的错误信息
	 */
	public boolean requestSuccess(Context context, String msgs,boolean isLogin) {
		boolean bResult = false;
		if ("0".equals(rcd)) {
			bResult = true;
		} else {
			// A message supplied by the caller is shown instead of the server's msg; isLogin alone
			// decides whether anything is shown at all.
			if (StringUtil.isBlank(msgs)) {
				if (isLogin) {
					ToastUtils.showToast(context, msg);
				}
			} else {
				if (isLogin) {
					ToastUtils.showToast(context,msgs);
				}
			}
			logout(context, rcd);
		}
		return bResult;
	}

	public void logout(Context context, String rcd) {
		// Codes 10000001 to 10000005 trigger AppUtils.logout; any other parsed code falls to
		// default and does nothing.
		Integer rcd_co = StringUtils.parseInt(rcd);
		//退出或清除缓存清单
		switch (rcd_co) {
		case 10000001:
		case 10000002:
		case 10000003:
		case 10000004:
		case 10000005:
			AppUtils.logout(context);
			break;

		default:
			break;
		}
	}

	@Override
	public String toString() {
		Gson gson = new Gson();
		String jsonString = gson.toJson(this);
		return jsonString;
	}
}
