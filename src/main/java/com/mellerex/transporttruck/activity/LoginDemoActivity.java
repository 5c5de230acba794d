/*
 * A demo screen that shows the shared title bar, a no-data view and a round user image. The image
 * loads a remote picture and shows a placeholder while it loads. A retry on the no-data view leads
 * on to the main screen.
 */
package com.mellerex.transporttruck.activity;

import android.content.Intent;
import android.util.Log;

import com.mellerex.libs.inject.ViewInject;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.view.CircleImageView;
import com.mellerex.transporttruck.view.NoDataView;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;

public class LoginDemoActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {

	@ViewInject(R.id.ndv_state)
	private NoDataView noDataView;
	@ViewInject(R.id.cimg_user)
	private CircleImageView userImage;
	
	@Override
	public void initViews() {
		// Registering this activity as the left-button listener routes that button to onBackClick
		// below.
		setLeftListener(this);
		setTitle("测试用的title");
		
		noDataView.setOnRetryListener(noDataListener);
		// The retry listener is attached before the state is set, so whatever that state shows
		// already has its handler.
		noDataView.setState(1);
		
		// The placeholder is set before loadImage so it can be shown while the picture downloads.
		userImage.setPlaceholderResId(R.drawable.icon_loading2);
		userImage.loadImage("http://imgm.photophoto.cn/015/032/003/0320030232.jpg");
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_login_demo;
	}
	
	private LoadingDialog.BackPressedListener dismissListener = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			Log.i("wan", "-------onDismisss");
		}
	};
	
	/**
	 * The no-data view's retry opens MainActivity.
	 */
	private NoDataView.OnRetryListener noDataListener = new NoDataView.OnRetryListener(){

		@Override
		public void onRetry() {
			Intent intent = new Intent();
			// `activity` comes from the base class and is used here as the Intent's context.
			intent.setClass(activity, MainActivity.class);
			startActivity(intent);
		}};

	@Override
	public void onBackClick() {
		// The title-bar back button behaves the same as the system back key.
		onBackPressed();
	}
	
}
