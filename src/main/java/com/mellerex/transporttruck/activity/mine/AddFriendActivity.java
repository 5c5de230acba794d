/*
 * Lets a user find another user by an 11-digit phone number, tick a result and send a friend
 * request, and shows the user's own phone number as a QR code with the launcher icon in its
 * centre. Search posts to ytgFriend/getNotFriendList and replaces userList with the returned
 * users; row taps toggle each user's ischecked flag and the add button's state. The add button
 * sends the first ticked user's phone to ytgFriend/addFriend and clears every tick on success. For
 * the QR code, generateQrCode first shrinks the launcher icon into the qrBitmap field and
 * createQrBitmap then reads that field, so the two must run in that order.
 */
package com.mellerex.transporttruck.activity.mine;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.UserInfoAdapter;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.mellerex.transporttruck.entity.login.LoginBackEntity;
import com.mellerex.transporttruck.entity.login.UserInfoEntity;
import com.mellerex.transporttruck.entity.mine.AddFriendEntity;
import com.mellerex.transporttruck.entity.mine.GetFriendListBackEntity;
import com.mellerex.transporttruck.entity.mine.GetNotFriendListEntity;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.PhotoUtil;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.CircleImageView;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;
import com.mellerex.transporttruck.view.dialog.QrCodeDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 添加好友页面
 */
@SuppressLint("DefaultLocale")
public class AddFriendActivity extends InjectItemBaseActivity implements
		InjectItemBaseActivity.ActivityCallback {

	@ViewInject(R.id.et_search)
	private EditText searchEdit;
	@ViewInject(R.id.lv_content)
	private ListView contentList;
	@ViewInject(R.id.btn_add)
	private Button addButton;
	@ViewInject(R.id.tv_userid)
	private TextView userIdText;
	@ViewInject(R.id.img_touxiang)
	private CircleImageView avatarView;

	private UserInfoAdapter adapter;
	private Bitmap qrBitmap;

	private List<UserInfoEntity> sortList = new ArrayList<UserInfoEntity>();

	private List<UserInfoEntity> userList = new ArrayList<UserInfoEntity>();

	/**
	 * Only overwritten when some row is ticked at the moment the add button is pressed, so it can
	 * still hold an earlier phone.
	 */
	private String selectedPhone = "";
	private final String imageType = "image/*";
	private final int defaultMode = 0;
	int[] pixels = new int[1600];

	/**
	 * 初始化完成
	 */
	@Override
	public void initViews() {
		setLeftListener(this);
		setTitle("添加好友");

		adapter = new UserInfoAdapter(activity, userList);
		contentList.setAdapter(adapter);
		contentList.setOnItemClickListener(itemClickListener);

		// loginInfo comes from the base class; the same data.phone is the QR payload.
		userIdText.setText("我的账号" + loginInfo.data.phone);

		// Starts in the off state because nothing is ticked yet.
		setAddButtonEnabled(false);
		
		/* 显示头像 */
		Bitmap bitmap = PhotoUtil.getBitmapFromUri(activity,
				PhotoUtil.getLocalPicUri(activity, "userPhone.jpg"));

		LoginBackEntity entity = AppUtils.getLoginEntity();
		avatarView.setPlaceholderResId(R.drawable.icon_loading2);
		// A saved local picture named userPhone.jpg is preferred; the remote face_url is loaded
		// only when no local bitmap could be read.
		if (bitmap == null) {

			avatarView.loadImage(entity.data.face_url);
		} else {
			
			avatarView.setImageBitmap(bitmap);
		}
		
		avatarView.setPlaceholderResId(R.drawable.mine_touxiang);
		if (bitmap == null && entity != null && entity.data != null) {
			avatarView.loadImage(entity.data.face_url);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_add_friend;
	}

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	/**
	 * 列表项点击事件监听器
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Each tap flips only that row's flag, and the button follows that one tap: ticking
			// any row turns it on, unticking any row turns it off even if other rows stay ticked.
			if (!userList.get(position).ischecked) {
				userList.get(position).ischecked = true;
				
				setAddButtonEnabled(true);
			} else {
				userList.get(position).ischecked = false;
				
				setAddButtonEnabled(false);

			}
			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * 设置添加好友按钮状态
	 */
	private void setAddButtonEnabled(boolean b) {
		// Uses setClickable plus a background swap rather than setEnabled, so the look comes
		// entirely from the two drawables.
		addButton.setClickable(b);

		if (b) {
			addButton.setBackgroundResource(R.drawable.bg_btn_small_greey_selector);
		} else {
			addButton.setBackgroundResource(R.drawable.bg_btnkuang);
		}
	}

	@Override
	@OnClick({ R.id.btn_search, R.id.iv_erweima, R.id.btn_add })
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.btn_search: {
			/* 收软键盘 */
			ToastUtils.hideSoftInput(activity, contentList);
			
			String searchString = searchEdit.getText().toString();
			// Blank input is rejected before the length check; the length check counts characters
			// only, so "12345678901" passes and the 10-character "1234567890" does not.
			if (StringUtil.isBlank(searchString)) {
				ToastUtils.showToast(activity, "请输入手机号");
				return;
			}

			if (searchString.length() != 11) {
				ToastUtils.showToast(activity, "请输入正确的手机号");
				return;
			}

			searchUser(searchString);
		}
			break;
			
		case R.id.iv_erweima: {
			generateQrCode(loginInfo.data.phone);
		}
			break;

		case R.id.btn_add: {
			// Only the first ticked user in list order is sent, even if several rows are ticked.
			for (int i = 0; i < userList.size(); i++) {
				if (userList.get(i).ischecked) {
					selectedPhone = userList.get(i).phone;
					break;
				}
			}

			addFriend(selectedPhone);
		}
			break;

		default:
			break;
		}
	}

	/**
	 * 生成二维码
	 */
	private void generateQrCode(String url) {
		getContentResolver();
		try {
			qrBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);

			Matrix m = new Matrix();
			// The factors shrink the launcher icon to 40 by 40 pixels, matching the window
			// createQrBitmap cuts out of the code's centre; a 192-pixel icon gets 40/192, about
			// 0.208, on each axis.
			float sx = 40 / (float) qrBitmap.getWidth();// 设置缩放比例
			float sy = 40 / (float) qrBitmap.getHeight();
			m.setScale(sx, sy);// 设置缩放矩阵

			qrBitmap = Bitmap.createBitmap(qrBitmap, 0, 0,
					qrBitmap.getWidth(), qrBitmap.getHeight(), m, false);// 创建缩放后的图片

			String IP = url;
			// The QR bitmap replaces the scaled icon in qrBitmap, but createQrBitmap has already
			// read the icon from that field before the assignment; for an all-digit phone number
			// the ISO-8859-1 re-read leaves the text unchanged.
			qrBitmap = createQrBitmap(new String(IP.getBytes(), "ISO-8859-1"));

			showQrDialog(qrBitmap); // 显示二维码对话框
		} catch (Exception ex) {
			// Any failure, including a WriterException, is only logged, and no dialog is shown.
			Log.e("TAG-->Error", ex.toString());
		}

	}

	/** 生成二维码，中间嵌入缩放后的图标 */
	public Bitmap createQrBitmap(String IP) throws WriterException {
		// Only the requested size; the loop below reads the actual size from the returned matrix.
		final int QR_WIDTH = 300;
		final int QR_HEIGHT = 300;
		// 配置参数
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		// 容错级别
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		// 设置字符编码
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// 设置空白边距的宽度
		hints.put(EncodeHintType.MARGIN, 1);
		// 生成二维码
		BitMatrix matrix = new MultiFormatWriter().encode(IP,
				BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// 二维矩阵转为一维像素数组,也就是一直横着排了
		int halfW = width / 2;
		int halfH = height / 2;
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// The strict bounds give a 39-by-39 window: for a 300-pixel matrix halfW is 150,
				// so x runs 131 to 169 and the icon is read at x - 130, which is 1 to 39, inside
				// the 40-pixel icon.
				if (x > halfW - 20 && x < halfW + 20 && y > halfH - 20
						&& y < halfH + 20) {
					pixels[y * width + x] = qrBitmap.getPixel(x - halfW + 20, y
							- halfH + 20);
				} else {
					// Outside the icon window each set module becomes opaque black and each clear
					// one opaque white.
					if (matrix.get(x, y)) {
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xFFFFFFFF;
					}
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		// The stride equals width because pixels is laid out row after row at index y * width + x.
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
	
	/**
	 * 显示二维码对话框
	 */
	public void showQrDialog(Bitmap bitmap) {
		QrCodeDialog qrCodeDialog = new QrCodeDialog(activity);
		qrCodeDialog.show();
		qrCodeDialog.setTitle("我的二维码");
		// Both dialog buttons are hidden, so the dialog carries only its title and the code.
		qrCodeDialog.setButtonVisibility(View.GONE, View.GONE);
		qrCodeDialog.setQrCode(bitmap);
	}

	private LoadingDialog.BackPressedListener addCancelListener = new LoadingDialog.BackPressedListener() {
		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls
					.buildUrl("ytgFriend/addFriend"));
		}
	};

	/**
	 * 添加好友
	 * 
	 * @param phone 好友手机号
	 */
	private void addFriend(String phone) {
		showWaitDialog("", "加载数据中，请稍等...", addCancelListener);

		AddFriendEntity entity = new AddFriendEntity();
		entity.phone = phone;

		// Any pending add request for the same URL is cancelled before the new one is posted.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgFriend/addFriend"));

		NetworkRequest.postRequest(1,
				ApiUrls.buildUrl("ytgFriend/addFriend"),
				ApiUrls.buildUrl("ytgFriend/addFriend"), entity.toString(),
				addFriendCallback, BaseBackEntity.class);
	}

	private RequestCallback<BaseBackEntity> addFriendCallback = new RequestCallback<BaseBackEntity>(
			ApiUrls.buildUrl("ytgFriend/addFriend")) {
		@Override
		public void handleResponse(BaseBackEntity response) {
			dismissDialog();
			// A null or unsuccessful response shows a generic failure toast and keeps the current
			// ticks.
			if (response == null
					|| !response.requestSuccess(activity, response.msg, true)) {
				ToastUtils.showToast(activity, "发起好友请求失败");
			} else {
				ToastUtils.showToast(activity, "发起好友请求成功");
				// After success every tick is cleared and the button turned off, so the next
				// request needs a fresh selection.
				for (UserInfoEntity user : userList) {
					user.ischecked = false;
				}
				adapter.notifyDataSetChanged();
				setAddButtonEnabled(false);
			}
		}

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}
	};

	private LoadingDialog.BackPressedListener searchCancelListener = new LoadingDialog.BackPressedListener() {
		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls
					.buildUrl("ytgFriend/getNotFriendList"));
		}
	};

	/**
	 * 查找用户
	 * 
	 * @param searchString 手机号
	 */
	private void searchUser(String searchString) {
		showWaitDialog("", "加载数据中，请稍等...", searchCancelListener);

		GetNotFriendListEntity entity = new GetNotFriendListEntity();
		entity.phone = searchString;

		ESWebAccess.cancelRequest(ApiUrls
				.buildUrl("ytgFriend/getNotFriendList"));

		NetworkRequest.postRequest(1,
				ApiUrls.buildUrl("ytgFriend/getNotFriendList"),
				ApiUrls.buildUrl("ytgFriend/getNotFriendList"),
				entity.toString(), searchCallback, GetFriendListBackEntity.class);
	}

	private RequestCallback<GetFriendListBackEntity> searchCallback = new RequestCallback<GetFriendListBackEntity>(
			ApiUrls.buildUrl("ytgFriend/getNotFriendList")) {
		@Override
		public void handleResponse(GetFriendListBackEntity response) {
			dismissDialog();

			// On failure, or on success with null data, the previous result list stays on screen.
			if (response == null
					|| !response.requestSuccess(activity, response.msg, true)) {

				return;
			} else {
				if (response.data == null) {
					return;
				}
				// A successful search replaces the whole list, dropping earlier ticks; an empty
				// result leaves the list empty and asks the user to have the other person install
				// the app.
				userList.clear();
				userList.addAll(response.data);
				adapter.notifyDataSetChanged();

				if (userList.size() <= 0) {
					ToastUtils.showToast(activity,
							"用户不存在！请先通知用户安装易行港！");
				}

			}
		}

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}
	};
}
