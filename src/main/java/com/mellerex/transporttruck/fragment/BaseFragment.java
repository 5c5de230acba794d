/*
 * Base for fragments that inflate their layout through ViewInjectUitls once and keep one lazily
 * created loading dialog. onCreateView sets activity, caches the root and calls initView only on
 * first creation, and on later calls detaches the cached root from its old parent before returning
 * it. The loading methods use activity, so they depend on onCreateView having run.
 */
package com.mellerex.transporttruck.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellerex.libs.inject.ViewInjectUitls;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;

public abstract class BaseFragment extends Fragment {
	
	public FragmentActivity activity;
	
	private LoadingDialog loadingDialog;
	
	private View rootView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		// The root is built and initView run once per fragment instance; later calls reuse the
		// cached view.
		if (rootView == null) {
			rootView = ViewInjectUitls.injectFragment(this, inflater, container);
			initView();
		} else {
			// A cached root still attached to its old container must be detached first, since a
			// view can have only one parent.
			ViewGroup p = (ViewGroup) rootView.getParent();
			if (p != null) {
				p.removeView(rootView);
			}
		}
		return rootView;
	}
	
	/**
	 * 构造Dialog
	 */
	private void ensureDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(activity);
		}
		// 点击其它区域不可取消，可用back键取消
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setCancelable(true);
	}

	public void showLoading(String hint, String message, LoadingDialog.BackPressedListener listener) {
		showLoadingDialog(hint, message, listener);
	}

	private void showLoadingDialog(String hint, String message, LoadingDialog.BackPressedListener listener) {
		ensureDialog();
		
		if (hint != null && !"".equals(hint)) {
			loadingDialog.setHint(hint);
		}

		if (message == null || "".equals(message)) {
			message = activity.getString(R.string.str_alert_dialog_waiting);
		}

		// A dialog already showing is dismissed and shown again, so a repeated call resets its
		// message and back listener.
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		loadingDialog.show();
		loadingDialog.setOnBackListener(listener);
		loadingDialog.setMessage(message);
	}

	public void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public abstract void initView();
	
	public abstract void initData();

}
