/*
 * The tab host shown after login: a non-swipeable pager holds four fragment pages, and a bottom
 * bar switches between them. selectTab keeps the title, top-right button and tab highlights in
 * step with the page. onCreate registers a broadcast receiver, starts two location services and
 * registers the user with JPushInterface, and onDestroy undoes each of these. When the user is
 * logged in, a version check can show an upgrade dialog. A confirmed upgrade downloads the
 * package, checks its signature against this app and opens the system installer. A handler shared
 * through getHandler drives the double-back exit timer and the message badge.
 */
package com.mellerex.transporttruck.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.mellerex.libs.inject.ContentView;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.inject.ViewInjectUitls;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.MyApplication;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.PageFragmentAdapter;
import com.mellerex.transporttruck.activity.home.AreaSettingActivity;
import com.mellerex.transporttruck.activity.home.CertificateActivity;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.fragment.AffairsFragment;
import com.mellerex.transporttruck.fragment.BaseFragment;
import com.mellerex.transporttruck.fragment.HomeFragment;
import com.mellerex.transporttruck.fragment.MessageFragment;
import com.mellerex.transporttruck.fragment.MineFragment;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.FileDownloader;
import com.mellerex.transporttruck.util.JPushTagAliasCallback;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.entity.login.GetUserInfoEntity;
import com.mellerex.transporttruck.entity.login.LoginBackEntity;
import com.mellerex.transporttruck.entity.mine.GetVersionBackEntity;
import com.mellerex.transporttruck.entity.mine.GetVersionEntity;
import com.mellerex.transporttruck.service.UploadLocationService;
import com.mellerex.transporttruck.service.XYCoodService;
import com.mellerex.transporttruck.view.NoScrollViewPager;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.DownloadDialog;
import com.mellerex.transporttruck.view.dialog.VersionDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@ContentView(R.layout.activity_main)
public class MainActivity extends FragmentActivity implements View.OnClickListener  {
	
	/**
	 * Set to `this` at the start of onCreate; inner listeners and callbacks use it as their
	 * context.
	 */
	public FragmentActivity activity = null;
	@ViewInject(R.id.nsvp_content)
	private NoScrollViewPager contentPager;
	private PageFragmentAdapter pagerAdapter;
	private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
	@ViewInject(R.id.ll_top_right)
	private LinearLayout topRightLayout;
	@ViewInject(R.id.tv_title)
	private TextView titleView;
	@ViewInject(R.id.img_bar1)
	private ImageView homeTabIcon;
	@ViewInject(R.id.img_bar2)
	private ImageView msgTabIcon;
	@ViewInject(R.id.img_bar3)
	private ImageView affairsTabIcon;
	@ViewInject(R.id.img_bar4)
	private ImageView mineTabIcon;
	@ViewInject(R.id.tv_bar1)
	private TextView homeTabText;
	@ViewInject(R.id.tv_bar2)
	private TextView msgTabText;
	@ViewInject(R.id.tv_bar3)
	private TextView affairsTabText;
	@ViewInject(R.id.tv_bar4)
	private TextView mineTabText;
	@ViewInject(R.id.tv_right_btn)
	private TextView rightButton;
	/**
	 * This is static, so it holds the value from the most recent initPager across all instances.
	 */
	public static int tabWidth = 0;
	/**
	 * Broadcasting this action makes every live instance stop the upload service and finish.
	 */
	public static String goOutAction = "intent.broadcase_goout";
	private Intent locationIntent;
	@ViewInject(R.id.tv_msg_number)
	private TextView msgNumberView;
	public LoginBackEntity loginInfo;
	private String jpushFrom = "";
	/**
	 * One downloader is shared, so the decline and cancel paths can cancel the download started
	 * from the upgrade dialog.
	 */
	private FileDownloader apkDownloader = new FileDownloader();
	private String userType = "";
	/**
	 * A blank value means no rule is set, "0" means the download may just be cancelled, and any
	 * other value makes declining or cancelling exit the process.
	 */
	private String forceUpdate = ""; // 安装包强制更新

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// Injection must happen before initPager, because initPager and selectTab use the injected
		// views.
		ViewInjectUitls.injectActivity(activity);
		initPager();
		IntentFilter filter = new IntentFilter();
		filter.addAction(goOutAction);
		filter.addAction(AppConstants.jpushMsgComeAction);
		// The receiver listens for both the exit action and the push-message action, and onDestroy
		// unregisters it.
		registerReceiver(goOutReceiver, filter);
		loginInfo = AppUtils.getLoginEntity();
		if (loginInfo != null) {
			// userType stays "" when there is no stored login or its description is blank.
			if (!StringUtil.isBlank(loginInfo.data.user_type_desc)) {
				userType = loginInfo.data.user_type_desc;
			}
		}
		/* 从极光推送进入时，直接跳转到消息页。 */
		jpushFrom = getIntent().getStringExtra("from_jpush");
		// A launch from a push notification carries from_jpush="jpush" and opens the message page
		// at index 1.
		if ("jpush".equalsIgnoreCase(jpushFrom)) {
			contentPager.setCurrentItem(1, false);
			selectTab(1);
		} else {
			// On a non-push launch both of these branches open page 2.
			if ("司机".equals(userType) || "拖车公司".equals(userType)
					|| "拖车行".equals(userType) || "车主".equals(userType)
					|| "货主".equals(userType) || "货代".equals(userType)) {
				contentPager.setCurrentItem(2, false);
				selectTab(2);
			} else {
				contentPager.setCurrentItem(2, false);
				selectTab(2);
			}
		}
		// locationIntent is kept in a field so onDestroy can stop this same service; the upload
		// service is stopped through a fresh Intent instead.
		locationIntent = new Intent(activity, XYCoodService.class);
		startService(locationIntent);
		Intent intent = new Intent(activity, UploadLocationService.class);
		startService(intent);
		JPushInterface.resumePush(MyApplication.instance);
		// The user id from AppUtils is set as the push alias, and no tags are passed.
		JPushInterface.setAliasAndTags(MyApplication.instance, AppUtils.getUserId(), null, new JPushTagAliasCallback());
		// This local variable hides the field of the same name; both come from
		// AppUtils.getLoginEntity().
		LoginBackEntity loginInfo = AppUtils.getLoginEntity();
		// The version check runs only with a stored login, with AppConstants.enabledFlag on, and
		// on a launch not from a push.
		if (loginInfo != null && AppConstants.enabledFlag) {
			// 非极光推送
			if (!"jpush".equalsIgnoreCase(jpushFrom)) {
				Log.e("request url", "request url");
				checkVersion(Build.MODEL, loginInfo.data.phone, AppUtils.getAppVersionName(), AppUtils.getAppVersionCode() + "");
			}
		}
	}

	/**
	 * This is static, so the flag is shared by all instances; initPager clears it for each new
	 * one.
	 */
	private static boolean exitPending = false;

	/**
	 * A first back press arms the flag and shows a toast. A second press within 2000 ms finishes
	 * the activity. After that time, handler message 0 clears the flag.
	 */
	public void onBackPressed() {
		if (!exitPending) {
			exitPending = true;
			ToastUtils.showToast(activity, "再按一次后退键退出程序");
			handler.sendEmptyMessageDelayed(0, 2000);
		} else
			finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This releases the receiver, the services and the activity-stack entry that onCreate and
		// initPager set up.
		unregisterReceiver(goOutReceiver);
		stopService(locationIntent);
		Intent intent = new Intent(activity, UploadLocationService.class);
		stopService(intent);
		MyApplication.instance.getActivityStack().finishActivity(this);
	}

	private BroadcastReceiver goOutReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// On the exit action the upload service is stopped at once, and finish() then leads to
			// onDestroy.
			if (goOutAction.equals(action)) {
				stopService(new Intent(activity, UploadLocationService.class));
				activity.finish();
			} else if (AppConstants.jpushMsgComeAction.equals(action)) {
				// A push message shows the badge by sending what=1 through the handler.
				handler.sendEmptyMessage(1);
			}
		}
	};

	/**
	 * Message codes: 0 clears the double-back flag, 1 shows the message badge and 2 hides it;
	 * other codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0)
				exitPending = false;
			else if (msg.what == 1) {
				msgNumberView.setVisibility(View.VISIBLE);
			} else if (msg.what == 2) {
				msgNumberView.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Other code can post the same codes, for example 2 to hide the badge.
	 */
	public Handler getHandler() {
		return handler;
	}

	/**
	 * This builds the four pages and opens page 0. It also adds this activity to the application's
	 * activity stack, and onDestroy removes it again.
	 */
	private void initPager() {
		int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		// Multiplying before dividing keeps the precision of integer maths: a width of 720 gives
		// 374400 / 1080 = 346.
		tabWidth = width * 520 / 1080;
		exitPending = false;
		fragments.clear();
		// The order of the list sets the page indices used everywhere: 0 home, 1 message, 2
		// affairs, 3 mine.
		fragments.add(HomeFragment.newInstance());
		fragments.add(MessageFragment.newInstance());
		fragments.add(AffairsFragment.newInstance());
		fragments.add(MineFragment.newInstance());
		pagerAdapter = new PageFragmentAdapter(
				getSupportFragmentManager(), fragments);
		// 设置数据
		contentPager.setAdapter(pagerAdapter);
		// A limit of 4 covers all four pages, so the pager does not destroy pages when switching.
		contentPager.setOffscreenPageLimit(4);
		contentPager.setCurrentItem(0, false);
		selectTab(0);
		MyApplication.instance.getActivityStack().addActivity(this);
	}

	@Override
	@OnClick({ R.id.ll_top_right, R.id.ll_tab_home, R.id.ll_tab_mine,
			R.id.ll_tab_message, R.id.ll_tab_affairs })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_top_right:
			// The top-right button is visible only on pages 0 and 1, which are the only pages
			// handled here. Page 0 requests user info, and page 1 opens area settings.
			int pos = contentPager.getCurrentItem();
			if (pos == 0) {
				// 点击认证
				requestUserInfo();
			} else if (pos == 1) {
				startActivity(new Intent(activity, AreaSettingActivity.class));
			}
			break;
		case R.id.ll_tab_home:
			contentPager.setCurrentItem(0, false);
			selectTab(0);
			break;
		case R.id.ll_tab_message:
			contentPager.setCurrentItem(1, false);
			selectTab(1);
			// initData is called on the message fragment each time its tab is tapped, so the page
			// reloads when it is revisited.
			if (fragments != null && fragments.size() > 0) {
				BaseFragment fragment = fragments.get(1);
				fragment.initData();
			}
			break;
		case R.id.ll_tab_affairs:
			contentPager.setCurrentItem(2, false);
			selectTab(2);
			break;
		case R.id.ll_tab_mine:
			contentPager.setCurrentItem(3, false);
			selectTab(3);
			break;
		default:
			break;
		}
	}

	/**
	 * Only positions 0 to 3 are handled; any other value leaves the bar unchanged. The chosen tab
	 * gets colour 305fb3 and a checked icon, and the other tabs get 999999 and unchecked icons.
	 */
	private void selectTab(int pos) {
		if (pos == 0) {
			titleView.setText("易行港");
			topRightLayout.setVisibility(View.VISIBLE);
			homeTabText.setTextColor(getResources().getColor(R.color.color_305fb3));
			msgTabText.setTextColor(getResources().getColor(R.color.color_999999));
			affairsTabText.setTextColor(getResources().getColor(R.color.color_999999));
			mineTabText.setTextColor(getResources().getColor(R.color.color_999999));
			homeTabIcon.setImageResource(R.drawable.main_tab_checked);
			msgTabIcon.setImageResource(R.drawable.main_msg_tab_unchecked);
			affairsTabIcon.setImageResource(R.drawable.main_affirs_tab_unchecked);
			mineTabIcon.setImageResource(R.drawable.main_me_tab_unchecked);
			rightButton.setText("认证中心");
		} else if (pos == 1) {
			titleView.setText("消息");
			topRightLayout.setVisibility(View.VISIBLE);
			homeTabText.setTextColor(getResources().getColor(R.color.color_999999));
			msgTabText.setTextColor(getResources().getColor(R.color.color_305fb3));
			affairsTabText.setTextColor(getResources().getColor(R.color.color_999999));
			mineTabText.setTextColor(getResources().getColor(R.color.color_999999));
			homeTabIcon.setImageResource(R.drawable.main_tab_unchecked);
			msgTabIcon.setImageResource(R.drawable.main_msg_tab_checked);
			affairsTabIcon.setImageResource(R.drawable.main_affirs_tab_unchecked);
			mineTabIcon.setImageResource(R.drawable.main_me_tab_unchecked);
			rightButton.setText("设置");
		} else if (pos == 2) {
			titleView.setText("港务服务");
			// Pages 2 and 3 hide the top-right area, so the rightButton text is set only for pages
			// 0 and 1.
			topRightLayout.setVisibility(View.GONE);
			homeTabText.setTextColor(getResources().getColor(R.color.color_999999));
			msgTabText.setTextColor(getResources().getColor(R.color.color_999999));
			affairsTabText.setTextColor(getResources().getColor(R.color.color_305fb3));
			mineTabText.setTextColor(getResources().getColor(R.color.color_999999));
			homeTabIcon.setImageResource(R.drawable.main_tab_unchecked);
			msgTabIcon.setImageResource(R.drawable.main_msg_tab_unchecked);
			affairsTabIcon.setImageResource(R.drawable.main_affirs_tab_checked);
			mineTabIcon.setImageResource(R.drawable.main_me_tab_unchecked);
		} else if (pos == 3) {
			titleView.setText("我");
			topRightLayout.setVisibility(View.GONE);
			homeTabText.setTextColor(getResources().getColor(R.color.color_999999));
			msgTabText.setTextColor(getResources().getColor(R.color.color_999999));
			affairsTabText.setTextColor(getResources().getColor(R.color.color_999999));
			mineTabText.setTextColor(getResources().getColor(R.color.color_305fb3));
			homeTabIcon.setImageResource(R.drawable.main_tab_unchecked);
			msgTabIcon.setImageResource(R.drawable.main_msg_tab_unchecked);
			affairsTabIcon.setImageResource(R.drawable.main_affirs_tab_unchecked);
			mineTabIcon.setImageResource(R.drawable.main_me_tab_checked);
		}
	}

	/***************** 检测更新 *****************************/
	/**
	 * 检测更新
	 * 
	 * @param phoneType
	 *            手机型号
	 * @param phoneNum
	 *            手机号码
	 * @param versionName
	 *            版本名称
	 * @param versionCode
	 *            版本号
	 */
	private void checkVersion(String phoneType, String phoneNum, String versionName,
			String versionCode) {
		// The request body is entity.toString(), built from the device model, phone number and
		// both app version values.
		GetVersionEntity entity = new GetVersionEntity();
		entity.phoneType = phoneType; // 手机的型号
		entity.phoneNum = phoneNum; // 手机的号码
		entity.versionName = versionName; // 版本信息的名字
		entity.versionCode = versionCode; // 版本号
		Log.e("tag", entity.toString());
		// The same built URL is given to cancelRequest and to postRequest, so an earlier version
		// request under that key is cleared first.
		ESWebAccess.cancelRequest(ApiUrls
				.buildUrl("version/getVersion"));
		NetworkRequest.postRequest(1, ApiUrls
				.buildUrl("version/getVersion"), ApiUrls
				.buildUrl("version/getVersion"), entity.toString(),
				versionCallback, GetVersionBackEntity.class);
	}

	private RequestCallback<GetVersionBackEntity> versionCallback = new RequestCallback<GetVersionBackEntity>(
			ApiUrls.buildUrl("version/getVersion")) {

		@Override
		public void handleResponse(GetVersionBackEntity entity) {
			if (entity != null) {
				// When requestSuccess reports failure, the handler returns without showing a
				// dialog.
				if (!entity.requestSuccess(activity, entity.msg, true)) {
					return;
				}
				if (entity.data != null) {
					Log.e("response", entity.toString() + "---------");
					// Only isUpgrade == 1 shows the dialog; any other value does nothing.
					if (entity.data.isUpgrade == 1) {
						DecimalFormat df = new DecimalFormat("#.#");
						// versionSize is divided by 1024 twice and formatted with "#.#". For
						// example, 13107200 gives 12.5, so the label is "12.5M"; 12582912 gives
						// "12M".
						String apkSize = df.format(((entity.data.versionSize * 1.0) / 1024) / 1024) + "M";
						showUpgradeDialog(entity.data.url, apkSize, entity.data.versionName, entity.data.desc);
						// This is assigned after the dialog is built, and it is read later by
						// cancelListener and updateDialogListener.
						forceUpdate = entity.data.forceupdate; // 是否为强制更新
					}
				}
			}
		}

		// Errors are ignored here, so a failed version check shows nothing to the user.
		@Override
		public void handleError(VolleyError error) {
		}

	};

	private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			// On cancel, a blank forceUpdate does nothing and "0" cancels the download; any other
			// value ends the process with System.exit(0).
			if (!StringUtil.isBlank(forceUpdate)) {
				if ("0".equalsIgnoreCase(forceUpdate)) {
					apkDownloader.cancel();
				} else {
					System.exit(0);
				}
			}
		}
	};

	/**
	 * 显示更新对话框
	 * 
	 * @param version
	 *            版本
	 * @param content
	 *            更新内容
	 */
	private void showUpgradeDialog(String url, String size, String version,
			String content) {
		final VersionDialog versionDialog = new VersionDialog(activity);
		versionDialog.show();
		versionDialog.setVersion(version);
		versionDialog.setContent("版本描述：" + content);
		versionDialog.confirmButton.setText("立即升级（" + size + "）");
		versionDialog.setListener(updateDialogListener);
		versionDialog.setOnCancelListener(cancelListener);
		versionDialog.setButtonVisibility(View.GONE, View.VISIBLE);
		// The URL is stored as the dialog's result text, and updateDialogListener downloads the
		// string it receives as its result argument.
		versionDialog.setResultText(url);
		versionDialog.headerTitleView.setVisibility(View.GONE);
		versionDialog.setContentGravity(Gravity.CENTER);
		versionDialog.setClearVisible(true);
		versionDialog.setTitleBarHidden(true);
	}

	private BaseDialog.OnDialogClickListener updateDialogListener = new BaseDialog.OnDialogClickListener() {
		@Override
		public void onDialogClick(BaseDialog dialog, int button, String resul) {
			// Button 1 starts the download. Any other button follows the forceUpdate rule: blank
			// or "0" cancels the download, and anything else exits.
			if (button == 1) {
				final DownloadDialog downloadDialog = new DownloadDialog(
						activity);
				downloadDialog.show();
				apkDownloader.download(resul, new FileDownloader.DownloadListener() {

					@Override
					public void onProgress(int rate) {
						// Progress is the rate from 0 to 100, shown both as text and on the bar.
						downloadDialog.progressText.setText(rate + "%");
						downloadDialog.progressBar.setProgress(rate);
					}

					@Override
					public void onComplete(String filePath) {
						downloadDialog.dismiss();
						// An archive that fails the signature check is deleted and never handed to
						// the installer.
						if (!isSignedLikeThisApp(filePath)) {
							new File(filePath).delete();
							ToastUtils.showToast(activity, "安装包校验失败");
							return;
						}
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// NEW_TASK and the read-URI grant together let the installer open the
						// content URI from FileProvider.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
						// The authority is the package name plus ".fileprovider", and it must
						// match a provider declared for this app.
						intent.setDataAndType(
								FileProvider.getUriForFile(activity, getPackageName() + ".fileprovider", new File(filePath)),
								"application/vnd.android.package-archive");
						startActivity(intent);
					}
				});
			} else {
				if (!StringUtil.isBlank(forceUpdate)) {
					if ("0".equalsIgnoreCase(forceUpdate)) {
						apkDownloader.cancel();
					} else {
						System.exit(0);
					}
				} else {
					apkDownloader.cancel();
				}
			}
		}
	};

	/**
	 * This returns true only if the archive parses, has the same package name as this app, and has
	 * exactly the same set of signatures as the installed app. Any other case, including
	 * NameNotFoundException, returns false.
	 */
	private boolean isSignedLikeThisApp(String apkPath) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Sets make the comparison independent of order and of duplicates, but an extra or
			// missing signature on either side still fails.
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/***************** 认证中心 部分 ***************************/
	private RequestCallback<LoginBackEntity> userInfoCallback = new RequestCallback<LoginBackEntity>(ApiUrls.buildUrl("ytgUser/getUserInfo")) {
		// On success, the returned user data is saved first and CertificateActivity opens
		// afterwards. A null response or null data does nothing.
		@Override
		public void handleResponse(LoginBackEntity response) {
			if (response != null && response.data != null) {
				if (!response.requestSuccess(activity, true)) {
					return;
				}
				AppUtils.saveLoginEntity(response);
				Intent intent = new Intent(activity, CertificateActivity.class);
				startActivity(intent);
				Log.e("tag_login", "url is " + response.data.face_url);
			}
		}

		@Override
		public void handleError(VolleyError error) {
			// Network errors show the str_net_request_error string as a toast.
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity,
					R.string.str_net_request_error));
		}
	};

	/**
	 * 接口请求：获取用户信息.
	 */
	private void requestUserInfo() {
		// The body is an empty GetUserInfoEntity serialised with toString, and any earlier request
		// under the same URL is cancelled first.
		GetUserInfoEntity getInfoEntity = new GetUserInfoEntity();
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgUser/getUserInfo"));
		NetworkRequest.postRequest(1, ApiUrls.buildUrl("ytgUser/getUserInfo"), ApiUrls.buildUrl("ytgUser/getUserInfo"), getInfoEntity.toString(), userInfoCallback, LoginBackEntity.class);
	}
}
