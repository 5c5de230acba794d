/*
 * Runs the settings screen. The screen's title and the installed app's version are set up in
 * initViews. The item listener handles only the first row: it shows a confirm dialog that quotes
 * the current cache size, and confirming it clears the app's files. The logout button posts an
 * empty BaseEntity to system/logout behind a wait dialog. That same built URL is used to cancel a
 * pending logout and to construct logoutCallback. A successful reply broadcasts
 * MainActivity.goOutAction, runs AppUtils.logout and clears AppConstants.enabledFlag.
 */
package com.mellerex.transporttruck.activity.mine;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.MainActivity;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.mellerex.transporttruck.entity.BaseEntity;
import com.mellerex.transporttruck.entity.MenuEntity;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.CacheManager;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;
import com.mellerex.transporttruck.view.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * APP设置<br>
 *
 */
public class AppSettingActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {

	private List<MenuEntity> menuItems = new ArrayList<MenuEntity>();

	private String versionCode = "";
	private String versionName = "";

	/**
	 * item点击事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (position == 0) {
				// The size is read when the row is tapped, so the dialog text reflects the cache
				// at that moment rather than when the screen opened.
				String cacheSize = CacheManager.getCacheSize(activity);
				MessageDialog dialog = new MessageDialog(activity);
				dialog.show();
				dialog.setTitle("温馨提示");
				dialog.setContent("清除应用产生的部分缓存数据,你可以节约" + cacheSize + "内存空间");
				dialog.setOkText("确定");
				dialog.setCancelText("取消");
				dialog.setButtonVisibility(View.VISIBLE, View.VISIBLE);
				dialog.setListener(clearCacheListener);
			}
		}
	};

	private BaseDialog.OnDialogClickListener clearCacheListener = new BaseDialog.OnDialogClickListener() {
		@Override
		public void onDialogClick(BaseDialog dialog, int which, String tag) {
			// 1 为确定按钮
			if (which == 1) {
				CacheManager.clearAppFiles(activity);
				ToastUtils.showToast(activity, getResources().getString(R.string.del_cache));
			}
		}
	};

	private BaseDialog.OnDialogClickListener cancelListener = new BaseDialog.OnDialogClickListener() {
		@Override
		public void onDialogClick(BaseDialog dialog, int which, String confirmTag) {
		}
	};

	private LoadingDialog.BackPressedListener loadingCancelListener = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			// Pressing back on the wait dialog cancels the logout by the same built URL that
			// logout() passes to postRequest, so the pending request is dropped.
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("system/logout"));
		}
	};

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public void initViews() {
		setLeftListener(this);
		setTitle("我的设置");
		try {
			PackageInfo info = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
			// The integer version code is stored as text, so versionCode 12 becomes "12".
			versionCode = String.valueOf(info.versionCode);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, both version fields keep their initial empty strings.
			e.printStackTrace();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_app_setting;
	}

	@Override
	@OnClick({ R.id.btn_goout })
	public void onClick(View viwe) {
		// The base class handles the click first, and then this switch acts on the logout button.
		super.onClick(viwe);
		switch (viwe.getId()) {
		case R.id.btn_goout:
			logout();
			break;

		default:
			break;
		}
	}

	private void logout() {
		showWaitDialog("", "退出登录中，请稍等...", loadingCancelListener);
		BaseEntity entity = new BaseEntity();
		// Any logout still in flight is cancelled before a new one is posted, so repeated taps
		// leave a single request for logoutCallback to answer.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("system/logout"));
		NetworkRequest.postRequest(Method.POST, ApiUrls.buildUrl("system/logout"),
				ApiUrls.buildUrl("system/logout"), entity.toString(), logoutCallback, BaseBackEntity.class);
	}

	private RequestCallback<BaseBackEntity> logoutCallback = new RequestCallback<BaseBackEntity>(ApiUrls.buildUrl("system/logout")) {

		@Override
		public void handleError(VolleyError error) {
			// The wait dialog is dismissed on both the error and the response path, so it never
			// stays up after a reply arrives.
			dismissDialog();
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(BaseBackEntity obj) {
			dismissDialog();

			if (null != obj) {
				// The broadcast, the local logout and the flag reset happen only when
				// requestSuccess accepts the reply. Otherwise only the dialog is dismissed and the
				// user stays logged in here.
				if (obj.requestSuccess(activity, true)) {
					Intent intent = new Intent(MainActivity.goOutAction);
					sendBroadcast(intent);
					AppUtils.logout(activity);
					AppConstants.enabledFlag = false;
				}
			}
		}
	};
}
