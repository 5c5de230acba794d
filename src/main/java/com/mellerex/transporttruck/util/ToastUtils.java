/*
 * Static helpers for short toasts, dp-to-pixel conversion and the soft keyboard; the keyboard
 * helpers get InputMethodManager from the given activity's or view's context.
 */
package com.mellerex.transporttruck.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 提示、尺寸换算和软键盘工具
 */
public class ToastUtils {

	/**
	 * 显示短提示，内容为空时不显示
	 */
	public static void showToast(Context context, String msg) {
		// Shows the toast through the application context, so it does not hold a reference to the
		// calling activity; a null context or a null or empty message shows nothing.
		if (context == null || TextUtils.isEmpty(msg)) {
			return;
		}
		Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * dp 转 px
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 +
		// 0.5 = 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 隐藏当前焦点所在窗口的软键盘
	 */
	public static void hideSoftInput(Activity activity) {
		View view = activity.getCurrentFocus();
		// With no focused view, the decor view's window token is used instead, since it belongs to
		// the same window.
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		hideSoftInput(activity, view);
	}

	public static void hideSoftInput(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void hideSoftInput(EditText editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * 输入框取得焦点并弹出软键盘
	 */
	public static void showKeyboard(EditText editText) {
		// Focus is requested first because showSoftInput works on the view that has input focus.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 光标移到文字末尾
	 */
	public static void moveCursorToEnd(EditText editText) {
		editText.setSelection(editText.getText().length());
	}
}
