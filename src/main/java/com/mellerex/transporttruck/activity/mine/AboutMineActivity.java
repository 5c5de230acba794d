/*
 * Builds the "about us" screen: a fixed five-row menu and the installed version label, where each
 * row opens another screen or, for the first row, runs an update check. The check posts the device
 * model, the logged-in phone number and the app's version to version/getVersion. The response
 * either offers an upgrade or marks the first row as up to date. Accepting the upgrade downloads
 * the package through the shared FileDownloader and checks its signing certificates against the
 * installed app, and only a match is handed to the system installer through a FileProvider URI.
 */
package com.mellerex.transporttruck.activity.mine;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.WebViewActivity;
import com.mellerex.transporttruck.adapter.MenuAdapter;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.entity.MenuEntity;
import com.mellerex.transporttruck.entity.login.LoginBackEntity;
import com.mellerex.transporttruck.entity.mine.GetVersionBackEntity;
import com.mellerex.transporttruck.entity.mine.GetVersionEntity;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.FileDownloader;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.PhoneUtil;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.DownloadDialog;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;
import com.mellerex.transporttruck.view.dialog.VersionDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 关于我们页面
 */
public class AboutMineActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {

	@ViewInject(R.id.lv_menus)
	private ListView menuList;
	@ViewInject(R.id.tv_version)
	private TextView versionText;

	/**
	 * Row order matters because onItemClick dispatches on list position: index 0 is the update
	 * row, 1 feedback, 2 company profile, 3 help and 4 the licence.
	 */
	private List<MenuEntity> menuItems = new ArrayList<MenuEntity>();
	private MenuAdapter menuAdapter;
	
	// 下载器
	private FileDownloader fileDownloader = new FileDownloader();

	/**
	 * 初始化完成
	 */
	@Override
	public void initViews() {
		setLeftListener(this);
		setTitle("关于我们");

		// initMenuItems must fill menuItems before the adapter is built on that list.
		initMenuItems();

		menuAdapter = new MenuAdapter(activity, menuItems);
		menuList.setAdapter(menuAdapter);
		menuList.setOnItemClickListener(menuItemClickListener);

		versionText.setText("V" + PhoneUtil.getVersionName(activity));
	}

	/**
	 * 菜单项
	 */
	private void initMenuItems() {
		MenuEntity versionMenu = new MenuEntity();
		versionMenu.title = "更新版本";
		versionMenu.describe = "";

		MenuEntity suggestMenu = new MenuEntity();
		suggestMenu.title = "意见反馈";
		suggestMenu.describe = "";

		MenuEntity companyMenu = new MenuEntity();
		companyMenu.title = "公司简介";
		companyMenu.describe = "";
		
		MenuEntity userHelpMenu = new MenuEntity();
		userHelpMenu.title = "使用帮助";
		userHelpMenu.describe = "";

		MenuEntity licenceMenu = new MenuEntity();
		licenceMenu.title = "软件许可使用协议";
		licenceMenu.describe = "";

		menuItems.add(versionMenu);
		menuItems.add(suggestMenu);
		menuItems.add(companyMenu);
		menuItems.add(userHelpMenu);
		menuItems.add(licenceMenu);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_about_mine;
	}

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	/**
	 * 菜单点击事件监听器
	 */
	private AdapterView.OnItemClickListener menuItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only the first row touches the network, and only when a login entity is stored,
			// since the phone number sent comes from the login data; otherwise the tap does
			// nothing.
			if (position == 0) {
				LoginBackEntity loginEntity = AppUtils.getLoginEntity();
				if (loginEntity != null) {
					Log.e("request url", "request url");
					// 检查版本
					checkVersion(Build.MODEL, loginEntity.data.phone,
							AppUtils.getAppVersionName(),
							String.valueOf(AppUtils.getAppVersionCode()));
				}
			} else if (position == 1) {
				Intent intent = new Intent(activity, SuggestionBackActivity.class);
				startActivity(intent);
			} else if (position == 2) {
				Intent intent = new Intent(activity, ConpanyProfileActivity.class);
				startActivity(intent);
			} else if (position == 3) {
				Intent intent = new Intent(activity, UserHelpActivity.class);
				startActivity(intent);
			} else if (position == 4) {
				Intent intent = new Intent(activity, WebViewActivity.class);
				startActivity(intent);
			}
		}
	};

	/**
	 * Backing out of the wait dialog cancels by the same built URL that checkVersion posts to.
	 */
	private LoadingDialog.BackPressedListener cancelVersionListener = new LoadingDialog.BackPressedListener() {
		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls
					.buildUrl("version/getVersion"));
		}
	};
	
	
	/**
	 *  检查版本
	 * @param phoneType  设备类型
	 * @param phoneNum   手机号码
	 * @param versionName 版本名称
	 * @param versionCode 版本号
	 */
	private void checkVersion(String phoneType, String phoneNum,
			String versionName, String versionCode) {
		
		showWaitDialog("", "检测版本中，请稍等...", cancelVersionListener);
		GetVersionEntity entity = new GetVersionEntity();
		entity.phoneType = phoneType;
		entity.phoneNum = phoneNum;
		entity.versionName = versionName;
		entity.versionCode = versionCode;
		Log.e("tag", entity.toString());
		// Any earlier check for the same URL is cancelled before the new one is posted, so
		// repeated taps do not stack requests.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("version/getVersion"));
		NetworkRequest.postRequest(1, ApiUrls.buildUrl("version/getVersion"), 
				ApiUrls.buildUrl("version/getVersion"), entity.toString(),
				versionCallback, GetVersionBackEntity.class);
	}
	
	
	/**
	 * 获取是否更新请求结果
	 */
	private RequestCallback<GetVersionBackEntity> versionCallback = new RequestCallback<GetVersionBackEntity>(
			ApiUrls.buildUrl("version/getVersion")) {
		
		@Override
		public void handleResponse(GetVersionBackEntity baseBackEntity) {
			// The wait dialog is dismissed first on every outcome, including failures and a null
			// response.
			dismissDialog();
			if (baseBackEntity != null && baseBackEntity.requestSuccess(activity, baseBackEntity.msg, true)
					&& baseBackEntity.data != null) {
				Log.e("response", baseBackEntity.toString()+"---------");
				// Only isUpgrade == 1 offers an upgrade; any other value counts as already
				// current.
				if (baseBackEntity.data.isUpgrade == 1) {
					// versionSize is divided by 1024 twice, so it is treated as bytes and shown in
					// megabytes with at most one decimal: 5767168 gives 5.5 and the button reads
					// "5.5M", while 15728640 gives 15.0, which "#.#" prints as "15M".
					DecimalFormat format = new DecimalFormat("#.#");
					showUpgradeDialog(baseBackEntity.data.url,format.format(baseBackEntity.data.versionSize*1.0/1024/1024)+"M",
							baseBackEntity.data.versionName,baseBackEntity.data.desc);
				} else {
					// The result is written into the update row's subtitle so it stays visible
					// after the dialog is closed.
					menuItems.get(0).describe = "已经是最新版本";
					menuAdapter.notifyDataSetChanged();
					
					showLatestVersionDialog();
				}
			} else if (baseBackEntity != null) {
				ToastUtils.showToast(activity, baseBackEntity.msg);
			}
		}

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}
	};


	/**
	 * 显示是否升级对话框
	 * @param url 下载地址
	 * @param size 升级包大小
	 * @param version 版本号
	 * @param desc    版本描述
	 */
	private void showUpgradeDialog(String url,String size,String version,String desc){
		VersionDialog dialog = new VersionDialog(activity);
		dialog.show();
		dialog.setVersion(version);
		dialog.setContent("版本描述："+desc);
		dialog.confirmButton.setText("立即升级（"+size+"）");
		dialog.setListener(upgradeDialogListener);
		dialog.setButtonVisibility(View.GONE, View.VISIBLE);
		// The URL stored as result text comes back as the third argument of
		// upgradeDialogListener.onDialogClick, which downloads from it.
		dialog.setResultText(url);// 更新地址
		dialog.headerTitleView.setVisibility(View.GONE);
		dialog.setContentGravity(Gravity.CENTER);
		dialog.setClearVisible(true);
		dialog.setTitleBarHidden(true);
	}
	
	/**
	 * 是否升级对话框监听器
	 */
	private BaseDialog.OnDialogClickListener upgradeDialogListener = new BaseDialog.OnDialogClickListener() {
		@Override
		public void onDialogClick(BaseDialog dialog, int type, final String url) {
			
			// Type 1 starts the download; any other type cancels whatever download fileDownloader
			// has running.
			if (type == 1) {
				final DownloadDialog downloadDialog = new DownloadDialog(activity);
				downloadDialog.show();
				
				fileDownloader.download(url, new FileDownloader.DownloadListener() {
					@Override
					public void onProgress(int progress) {
						// The same int drives both the percent label and the progress bar.
						downloadDialog.progressText.setText(progress + "%");
						downloadDialog.progressBar.setProgress(progress);
					}
					
					@Override
					public void onComplete(String filePath) {
						downloadDialog.dismiss();
						// The package goes to the installer only when its certificates match this
						// app's; on a mismatch the download dialog is already gone and a toast
						// reports the failed check.
						if (!isSignedAsInstalledApp(filePath)) {
							ToastUtils.showToast(activity, "安装包校验失败");
							return;
						}
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// FLAG_GRANT_READ_URI_PERMISSION lets the installer activity read the
						// content URI that FileProvider hands out.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
						// getUriForFile needs a provider declared with authority
						// "<package>.fileprovider" whose paths cover the downloaded file, and
						// throws IllegalArgumentException otherwise.
						intent.setDataAndType(
								FileProvider.getUriForFile(activity, getPackageName() + ".fileprovider", new File(filePath)),
								"application/vnd.android.package-archive");
						startActivity(intent);
					}
				});
			} else {
				fileDownloader.cancel();
			}
		}
	};

	/**
	 * 校验安装包签名与当前应用签名一致
	 * @param apkPath 安装包路径
	 */
	private boolean isSignedAsInstalledApp(String apkPath) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			// getPackageArchiveInfo returns null for a file it cannot parse as a package; a
			// missing or empty signature list is rejected as well.
			if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
				return false;
			}
			PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the two Signature arrays element by element and in order, so
			// a package with a different, extra or missing certificate fails.
			return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * 显示当前已经是最新版本对话框
	 */
	private void showLatestVersionDialog(){
		// Uses the same VersionDialog layout as the upgrade prompt, but with a fixed message and
		// no download URL or listener.
		VersionDialog dialog = new VersionDialog(activity);
		dialog.show();
		dialog.setContent("已是最新版本");
		dialog.setButtonVisibility(View.GONE, View.VISIBLE);
		dialog.headerTitleView.setVisibility(View.GONE);
		dialog.setContentGravity(Gravity.CENTER);
		dialog.setClearVisible(true);
		dialog.setTitleBarHidden(true);
	}
}
