/*
 * Shows a sample or uploaded picture of a given document type above three buttons, and maps the
 * buttons to choice codes for a PhotoChoiceListener. The constructor stores the type and image
 * url; onCreate sizes the window, binds the buttons and calls showPicture with them, and each
 * button click reports its code and dismisses the dialog.
 */
package com.mellerex.transporttruck.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.view.RemoteImageView;

public class PhotoSelectDialog extends Dialog implements android.view.View.OnClickListener {

	private LinearLayout photoLayout;
	private RemoteImageView photoView;
	private Button btnTakePhoto;
	private Button btnChooseAlbum;
	private Button btnCancel;
	public PhotoChoiceListener listener = null;
	private boolean autoDismiss = true;
	/**
	 * Holds the width value written to the window params in onCreate, which is the FILL_PARENT
	 * constant (-1) rather than a pixel count.
	 */
	public int dialogWidth = 0;
	public Context context = null;
	public String picType = "";
	public String picUrl = "";

	/**
	 * 弹出式菜单按键监听器
	 * 
	 */
	public interface PhotoChoiceListener {

		/**
		 * 当菜单项被点击时
		 * 
		 * @param i
		 *            点击的项索引
		 */
		public void onSelect(int i);
	}

	public PhotoSelectDialog(Context context, String picType, String picUrl) {
		super(context, R.style.Theme_dialog);
		this.context = context;
		this.picType = picType;
		this.picUrl = picUrl;
	}

	/**
	 * 设置监听事件
	 * 
	 * @param listener
	 */
	public void setOnPhotoSelectListener(PhotoChoiceListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Without a listener any click just closes the dialog; with one, btn_paizhao reports 0,
		// btn_xiangce 1 and btn_quxiao 2.
		if (listener == null) {
			if (autoDismiss) {
				dismiss();
			}
		} else {
			switch (v.getId()) {
			case R.id.btn_paizhao:
				listener.onSelect(0);
				if (autoDismiss) {
					dismiss();
				}
				break;
			case R.id.btn_xiangce:
				listener.onSelect(1);
				if (autoDismiss) {
					dismiss();
				}
				break;
			case R.id.btn_quxiao:
				listener.onSelect(2);
				if (autoDismiss) {
					dismiss();
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 获得窗口对象
		Window window = getWindow();
		// 设置居中显示
		window.setGravity(Gravity.CENTER);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title request sits before setContentView, where it must come for the window to
		// accept it.
		super.onCreate(savedInstanceState);
		// 设置视图
		setContentView(R.layout.dialog_photograph);
		// 获得窗口对象
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(metrics);
		int SCREEN_WIDTH = metrics.widthPixels;
		// 获得窗口属性参数
		LayoutParams params = getWindow().getAttributes();
		// 设置宽高
		params.width = LayoutParams.FILL_PARENT;
		params.height = LayoutParams.WRAP_CONTENT;
		dialogWidth = params.width;
		window.setAttributes(params);
		// Views can only be found after setContentView, and showPicture needs photoLayout and
		// photoView from initViews, so this order is required.
		initViews();
		showPicture(picType, picUrl);
	}

	public void initViews() {
		photoView = (RemoteImageView) findViewById(R.id.iv_pic);
		photoLayout = (LinearLayout) findViewById(R.id.ll_pic);
		btnTakePhoto = (Button) findViewById(R.id.btn_paizhao);
		btnChooseAlbum = (Button) findViewById(R.id.btn_xiangce);
		btnCancel = (Button) findViewById(R.id.btn_quxiao);
		btnTakePhoto.setOnClickListener(this);
		btnChooseAlbum.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	public void showPicture(String type, String url) {
		// The cast assumes photoLayout sits in a RelativeLayout; any other parent makes it throw
		// ClassCastException.
		RelativeLayout.LayoutParams phlp = (RelativeLayout.LayoutParams) photoLayout.getLayoutParams();
		// The type is matched against five file names ignoring case, e.g. "JiaShiZheng.JPG" takes
		// the second branch and sets a height of 665 pixels. Each branch sets the container height
		// in pixels and the placeholder drawable for that type, and loads url only when it is not
		// blank; a type that matches none leaves the views unchanged.
		if ("shenfencard.jpg".equalsIgnoreCase(type)) {
			phlp.height = 602;
			photoLayout.setLayoutParams(phlp);
			if (!StringUtil.isBlank(url)) {
				photoView.setDefaultImage(R.drawable.shenfenzheng);
				photoView.setImageUrl(url);
			} else {
				photoView.setDefaultImage(R.drawable.shenfenzheng);
			}
		} else if ("jiashizheng.jpg".equalsIgnoreCase(type)) {
			phlp.height = 665;
			photoLayout.setLayoutParams(phlp);
			if (!StringUtil.isBlank(url)) {
				photoView.setDefaultImage(R.drawable.jiashizheng);
				photoView.setImageUrl(url);
			} else {
				photoView.setDefaultImage(R.drawable.jiashizheng);
			}
		} else if ("xingshizheng.jpg".equalsIgnoreCase(type)) {
			phlp.height = 750;
			photoLayout.setLayoutParams(phlp);
			if (!StringUtil.isBlank(url)) {
				photoView.setDefaultImage(R.drawable.xingshizheng);
				photoView.setImageUrl(url);
			} else {
				photoView.setDefaultImage(R.drawable.xingshizheng);
			}
		} else if ("yingyezhao.jpg".equalsIgnoreCase(type)) {
			phlp.height = 732;
			photoLayout.setLayoutParams(phlp);
			if (!StringUtil.isBlank(url)) {
				photoView.setDefaultImage(R.drawable.icon_certificate_yingyezheng);
				photoView.setImageUrl(url);
			} else {
				photoView.setDefaultImage(R.drawable.icon_certificate_yingyezheng);
			}
		} else if ("menpaizhao.jpg".equalsIgnoreCase(type)) {
			phlp.height = 782;
			photoLayout.setLayoutParams(phlp);
			if (!StringUtil.isBlank(url)) {
				photoView.setDefaultImage(R.drawable.icon_certificate_menpaizheng);
				photoView.setImageUrl(url);
			} else {
				photoView.setDefaultImage(R.drawable.icon_certificate_menpaizheng);
			}
		}

	}
}
