/*
 * Offers share options through an OnDialogClickListener, reporting ll_send_message as code 0 with
 * an empty value and ll_send_weixin as code 1 with shareText, and closes after a click on any of
 * its three clickable views.
 */
package com.mellerex.transporttruck.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mellerex.transporttruck.R;

/**
 * 分享内容对话框
 * 
 */
@SuppressLint("CutPasteId")
public class ShareTextDialog extends BaseDialog implements View.OnClickListener {

	private OnDialogClickListener listener = null;
	private boolean autoDismiss = true;
	/**
	 * Value passed with code 1; it starts empty and nothing in this class assigns it.
	 */
	private String shareText = "";
	private LinearLayout sendSmsLayout;
	private LinearLayout sendWeixinLayout;
	private ImageView clearButton = null;

	public ShareTextDialog(Context context) {
		super(context);
	}

	/**
	 * 设置监听事件
	 * 
	 * @param listener
	 */
	public void setOnResultListener(OnDialogClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_share_text_view;
	}

	@Override
	public void initViews() {
		clearButton = (ImageView) findViewById(R.id.iv_clear);
		sendSmsLayout = (LinearLayout) findViewById(R.id.ll_send_message);
		sendWeixinLayout = (LinearLayout) findViewById(R.id.ll_send_weixin);
		sendSmsLayout.setOnClickListener(this);
		sendWeixinLayout.setOnClickListener(this);
		clearButton.setOnClickListener(this);
	}

	@Override
	public void initOptions() {

	}

	@Override
	public void onClick(View v) {
		// With no listener, any of the three clickable views just closes the dialog.
		if (listener == null) {
			if (autoDismiss) {
				dismiss();
			}
		} else {
			switch (v.getId()) {
			// iv_clear only closes the dialog and does not notify the listener.
			case R.id.iv_clear:
				if (autoDismiss) {
					dismiss();
				}
				break;
			case R.id.ll_send_message:
				listener.onDialogClick(this, 0, "");
				if (autoDismiss) {
					dismiss();
				}

				break;
			case R.id.ll_send_weixin:
				listener.onDialogClick(this, 1, shareText);
				if (autoDismiss) {
					dismiss();
				}
				break;
			}
		}
	}
}
