/*
 * Displays one remote picture whose URL arrives under picurl, showing a placeholder drawable until
 * the image loads. imageHandler either shows a delivered Bitmap with PhotoViewAttacher zoom or
 * toasts and closes the page. The two confirm callbacks dismiss the wait dialog and toast on
 * success; the arrive callback also leaves the page.
 */
package com.mellerex.transporttruck.activity.home;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.RemoteImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * @ClassName: LookPicActivity
 * @Description: 查看图片
 */
public class LookPicActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {

	/** 显示图片控件 */
	@ViewInject(R.id.pv_img_content)
	private RemoteImageView picView;

	private String picUrl;
	private PhotoViewAttacher photoAttacher;

	private Handler imageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissDialog();
			// A message whose what is 100 must carry a Bitmap in obj. Any other what is treated as
			// a missing image, and the page closes.
			if (msg.what == 100) {
				Bitmap bitmap = (Bitmap) msg.obj;
				picView.setImageBitmap(bitmap);
				// The attacher is created only after setImageBitmap, on the view that now holds
				// the image, and it is kept in photoAttacher.
				photoAttacher = new PhotoViewAttacher(picView);
			} else {
				ToastUtils.showToast(activity, "图片不存在");
				onBackPressed();
			}
		}
	};

	private RequestCallback<BaseBackEntity> leaveConfirmCallback = new RequestCallback<BaseBackEntity>(ApiUrls.buildUrl("resource/leaveConfirm")) {

		@Override
		public void handleResponse(BaseBackEntity entity) {
			dismissDialog();
			if (entity != null && entity.requestSuccess(activity, true)) {
				ToastUtils.showToast(activity, "离场确认成功");
			}
		}

		@Override
		public void handleError(VolleyError e) {
		}

	};

	private RequestCallback<BaseBackEntity> arriveConfirmCallback = new RequestCallback<BaseBackEntity>(ApiUrls.buildUrl("resource/arriveConfirm")) {

		@Override
		public void handleResponse(BaseBackEntity entity) {
			dismissDialog();
			if (entity != null && entity.requestSuccess(activity, true)) {
				ToastUtils.showToast(activity, "到厂确认成功");
				activity.onBackPressed();
			}
		}

		@Override
		public void handleError(VolleyError e) {
		}

	};

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public void initViews() {
		setLeftListener(this);
		setTitle("查看图片");
		picUrl = getIntent().getStringExtra("picurl");
		// A blank URL only shows a toast and leaves the page open, unlike the handler's failure
		// path, which also closes it.
		if (!StringUtil.isBlank(picUrl)) {
			picView.setDefaultImage(R.drawable.icon_show_img);
			picView.setImageUrl(picUrl);
		} else {
			ToastUtils.showToast(activity, "图片不存在");
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_look_pic;
	}

}
