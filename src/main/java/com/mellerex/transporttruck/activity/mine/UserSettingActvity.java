/*
 * Drives the user profile screen: it fills the labels from the cached login data, opens choice
 * dialogs or child screens when a row is tapped, and sends each change to the server. A gender or
 * identity choice calls modifyUserInfo with only that field filled. A new avatar is captured or
 * picked, decoded into pendingBitmap, posted by uploadAvatar, and the returned picture URL is then
 * sent through modifyUserInfo as face_url. Every request cancels any pending request to the same
 * URL first and shows a wait dialog whose back press cancels it. Logout posts to the logout
 * endpoint and clears the session on success.
 */
package com.mellerex.transporttruck.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.db.service.DictionaryTbService;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.CacheUtil;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.PhotoHelper;
import com.mellerex.transporttruck.util.PhotoUtil;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.mellerex.transporttruck.entity.BaseEntity;
import com.mellerex.transporttruck.entity.login.DictionaryEntity;
import com.mellerex.transporttruck.entity.login.LoginBackEntity;
import com.mellerex.transporttruck.entity.login.ModUserInfoEntity;
import com.mellerex.transporttruck.entity.login.UploadBackEntity;
import com.mellerex.transporttruck.entity.login.UploadEntity;
import com.mellerex.transporttruck.view.CircleImageView;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.DictionaryListDialog;
import com.mellerex.transporttruck.view.dialog.ListDialog;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class UserSettingActvity extends InjectItemBaseActivity implements
		InjectItemBaseActivity.ActivityCallback {

	/**
	 * Filled in initViews: index 0 is the capture label and index 1 the album label, and
	 * photoSourceListener reads the tapped index back from this list.
	 */
	private List<String> photoSourceItems = new ArrayList<String>();
	private List<String> genderItems = new ArrayList<String>();
	private List<DictionaryEntity> userTypeItems = new ArrayList<DictionaryEntity>();

	/**
	 * Set by photoSourceListener before a picker is launched, and then read when results 101 and
	 * 102 come back in onActivityResult and in UploadImageTask.
	 */
	PhotoHelper photoPicker = null;
	private String photoFileName = "userPhone.jpg";
	/**
	 * Holds the most recently decoded avatar; it is shown in userPhotoView and passed to
	 * uploadAvatar.
	 */
	private Bitmap pendingBitmap = null;

	@ViewInject(R.id.tv_user_alias)
	private TextView aliasText;

	@ViewInject(R.id.tv_gender)
	private TextView genderText;

	@ViewInject(R.id.tv_shenfen)
	private TextView shenfenText;

	@ViewInject(R.id.tv_phone)
	private TextView phoneText;

	@ViewInject(R.id.riv_user_photo)
	private CircleImageView userPhotoView;

	/**
	 * Receives the picked dictionary name and turns it into its code with
	 * getCodeFromDictionaryName before sending it as user_type; every other field goes out as an
	 * empty string.
	 */
	private BaseDialog.OnDialogClickListener shenfenSelectListener = new BaseDialog.OnDialogClickListener() {

		@Override
		public void onDialogClick(BaseDialog dialog, int which, String result) {
			// A which value of 0 is ignored; any other value is handled as a selection.
			if (which != 0) {
				Log.e("model0", result);
				modifyUserInfo("", DictionaryTbService.getCodeFromDictionaryName(
						userTypeItems, result), "", "", "", "", "", "");
			}
		}
	};

	private BaseDialog.OnDialogClickListener genderSelectListener = new BaseDialog.OnDialogClickListener() {

		@Override
		public void onDialogClick(BaseDialog dialog, int which, String result) {
			if (which != 0) {
				// The result is a list index, so "1" selects the second entry of genderItems.
				String userGender = genderItems.get(Integer.parseInt(result));
				modifyUserInfo("", "", "", userGender, "", "", "", "");
			}
		}
	};

	/**
	 * Builds a new PhotoHelper on each choice and launches it; the flag is false only for the
	 * album entry and true for any other entry.
	 */
	private BaseDialog.OnDialogClickListener photoSourceListener = new BaseDialog.OnDialogClickListener() {
		@Override
		public void onDialogClick(BaseDialog dialog, int which, String result) {
			if (which != 0) {
				String photoSource = photoSourceItems.get(Integer
						.parseInt(result));
				if ("相册".equals(photoSource)) {
					photoPicker = new PhotoHelper(activity);
					photoPicker.launchPicker(false, 1, photoFileName);
				} else {
					photoPicker = new PhotoHelper(activity);
					photoPicker.launchPicker(true, 1, photoFileName);
				}
			}
		}
	};

	/**
	 * Runs once the layout is injected. The identity label first shows the first USER_TYPE
	 * dictionary entry, or is disabled when there are none. When login data exists, its fields
	 * then overwrite the labels, and user_type_desc replaces the dictionary default.
	 */
	@Override
	public void initViews() {
		setLeftListener(this);
		setTitle("个人信息");
		photoSourceItems.add("拍照");
		photoSourceItems.add("相册");
		genderItems.add("男");
		genderItems.add("女");

		Uri uri = PhotoUtil.getLocalPicUri(activity, "userPhone.jpg");
		PhotoUtil.getBitmapFromUri(activity, uri);

		userPhotoView.setPlaceholderResId(R.drawable.mine_touxiang);

		userTypeItems
				.addAll(DictionaryTbService.queryAllNoSort(activity, "USER_TYPE"));
		if (userTypeItems.size() > 0) {
			this.shenfenText.setText(userTypeItems.get(0).dict_name);
		} else {
			shenfenText.setText("暂无");
			shenfenText.setEnabled(false);
		}
		if (loginInfo != null && loginInfo.data != null) {
			aliasText.setText(loginInfo.data.user_name);

			if (!StringUtil.isBlank(loginInfo.data.gender)) {
				genderText.setText(loginInfo.data.gender);
			}
			Log.e("user_type_desc", "" + loginInfo.data.user_type_desc);
			shenfenText.setText(loginInfo.data.user_type_desc);
			phoneText.setText(loginInfo.data.phone);
			userPhotoView.loadImage(loginInfo.data.face_url);
		}

	}

	@Override
	public int getLayoutId() {

		return R.layout.activity_user_setting;
	}

	@Override
	public void onBackClick() {
		this.onBackPressed();

	}

	/**
	 * Rows either open a dialog bound to one of the listeners above or start a child screen with
	 * request code 10 or 20, which onActivityResult matches. The exit button starts logout.
	 */
	@Override
	@OnClick({ R.id.ll_photo_setting, R.id.ll_change_phone,
			R.id.ll_gender_setting, R.id.ll_alias_setting,
			R.id.ll_select_shenfen, R.id.btn_goout })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_photo_setting:
			// The title, listener and items are set after show().
			ListDialog dialog = new ListDialog(this.activity);
			dialog.show();
			dialog.setTitle("");
			dialog.setButtonBarHidden(true);
			dialog.setListener(photoSourceListener);
			dialog.setItems(photoSourceItems);
			break;
		case R.id.ll_alias_setting:
			this.startActivityForResult(new Intent(activity, ChangeAliasActivity.class), 20);
			break;
		case R.id.ll_gender_setting:
			ListDialog dialog2 = new ListDialog(this.activity);
			dialog2.show();
			dialog2.setTitle("性别");
			dialog2.setButtonBarHidden(true);
			dialog2.setListener(genderSelectListener);
			dialog2.setItems(genderItems);
			break;
		case R.id.ll_change_phone:
			this.startActivityForResult(new Intent(activity, ChangePhoneActivity.class), 10);
			break;
		case R.id.ll_select_shenfen:
			// The dialog is given userTypeItems, so its results are names from that same list.
			DictionaryListDialog dialog3 = new DictionaryListDialog(
					this.activity);
			dialog3.show();
			dialog3.setTitle("身份选择");
			dialog3.setButtonBarHidden(true);
			dialog3.setOnResultListener(shenfenSelectListener);
			dialog3.setDictionaries(userTypeItems);
			break;
		case R.id.btn_goout:
			logout();
			break;
		}
	}

	/**
	 * Codes 10 and 20 copy the "data" extra from the child screens into the phone and alias
	 * labels. Codes 101 and 102 are the picker results that lead to an upload. Codes 1000 to 1005
	 * crop into, and reload from, the local userPhone.jpg file.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String value = "";
		switch (requestCode) {
		case 10:// 手机号跳回来

			if (resultCode == Activity.RESULT_OK) {
				value = data.getStringExtra("data");
				phoneText.setText(value);
			}

			break;
		case 20:// 用户名跳回来

			if (resultCode == Activity.RESULT_OK) {
				value = data.getStringExtra("data");
				aliasText.setText(value);
			}

			break;
		// The captured file is compressed on a background thread by UploadImageTask before it is
		// decoded and uploaded.
		case 101: // 拍照完成返回的
			if (RESULT_OK == resultCode) {
				new UploadImageTask().execute();
			}

			break;
		// For a gallery pick, only the first returned path is decoded, shown and uploaded; an
		// empty result list does nothing.
		case 102: {// 从相册中选择图片返回的
			if (RESULT_OK == resultCode) {
				List<String> imgData = photoPicker.collectResults(data);
				if (imgData.size() > 0) {
					pendingBitmap = PhotoUtil.decodeSampledBitmap(imgData
							.get(0));
					photoFileName = "userPhone.jpg";
					userPhotoView.setImageBitmap(pendingBitmap);
					uploadAvatar(pendingBitmap);
				}
			}

		}
			break;
		// Codes 1000 and 1001 crop the returned URI into the local file, and both request 1004 as
		// the next result code.
		case 1000:
			if (data != null && data.getData() != null
					&& resultCode == Activity.RESULT_OK) {

				PhotoUtil.cropImage(activity, data.getData(),
						PhotoUtil.getLocalPicUri(activity, "userPhone.jpg"), 1,
						1, 300, 300, 1004);
			}
			break;
		case 1001:
			if (data != null && data.getData() != null
					&& resultCode == Activity.RESULT_OK) {

				PhotoUtil.cropImage(activity, data.getData(),
						PhotoUtil.getLocalPicUri(activity, "userPhone.jpg"), 1,
						1, 100, 100, 1004);
			}
			break;
		// Codes 1002 and 1003 crop the local file onto itself; 1002 asks for result 1004 and 1003
		// for 1005.
		case 1002:
			if (resultCode == Activity.RESULT_OK) {
				PhotoUtil.cropImage(activity,
						PhotoUtil.getLocalPicUri(activity, "userPhone.jpg"),
						PhotoUtil.getLocalPicUri(activity, "userPhone.jpg"), 1,
						1, 300, 300, 1004);
			}

			break;
		case 1003:
			if (resultCode == Activity.RESULT_OK) {
				PhotoUtil.cropImage(activity,
						PhotoUtil.getLocalPicUri(activity, "userPhone.jpg"),
						PhotoUtil.getLocalPicUri(activity, "userPhone.jpg"), 1,
						1, 100, 100, 1005);
			}

			break;
		// Codes 1004 and 1005 only reload the cropped file into the view; nothing is uploaded on
		// this path.
		case 1004:
			if (PhotoUtil.getLocalPicUri(activity, "userPhone.jpg") != null) {
				Bitmap bitmap = PhotoUtil.getBitmapFromUri(activity,
						PhotoUtil.getLocalPicUri(activity, "userPhone.jpg"));
				userPhotoView.setImageBitmap(bitmap);
			}
			break;
		case 1005:
			if (PhotoUtil.getLocalPicUri(activity, "userPhone.jpg") != null) {
				Bitmap bitmap = PhotoUtil.getBitmapFromUri(activity,
						PhotoUtil.getLocalPicUri(activity, "userPhone.jpg"));
				userPhotoView.setImageBitmap(bitmap);
			}
			break;

		}
	}

	/**
	 * Shows the upload wait dialog, compresses the captured file off the main thread, and then
	 * decodes and uploads it. The dialog stays open until uploadCallback closes it, or closes here
	 * when compression gives a blank path.
	 */
	class UploadImageTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			showWaitDialog("", "图片上传中，请稍等", uploadCancelListener);
		}

		@Override
		protected String doInBackground(Void... params) {
			// Returns the path of the compressed file; a blank value is handled as a failure in
			// showPhoto.
			return photoPicker.compressCapturedImage(photoFileName);
		}

		@Override
		protected void onPostExecute(String result) {
			showPhoto(result);
		}

		protected void showPhoto(String result) {
			if (!StringUtil.isBlank(result)) {
				pendingBitmap = PhotoUtil.decodeSampledBitmap(result);
				photoFileName = "userPhone.jpg";
				userPhotoView.setImageBitmap(pendingBitmap);
				uploadAvatar(pendingBitmap);
			} else {
				dismissDialog();
				ToastUtils.showToast(activity, "图像上传失败");
			}
		}
	}

	// 修改用户信息
	private void modifyUserInfo(String phone, String user_type, String user_name,
			String gender, String face_url, String area_flag, String near_flag,
			String radius) {
		// Empty strings mark the fields the server should leave unchanged; each caller fills only
		// one field.
		showWaitDialog("", "加载数据中，请稍等...", modUserInfoCancelListener);
		ModUserInfoEntity entity = new ModUserInfoEntity();
		entity.phone = phone;
		entity.user_type = user_type;
		entity.user_name = user_name;
		entity.gender = gender;
		entity.face_url = face_url;
		entity.area_flag = area_flag;
		entity.near_flag = near_flag;
		entity.radius = radius;
		Log.e("model", entity.user_type);
		// Any pending request to this URL is cancelled first, so a quick second change replaces
		// the first request.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgUser/modUserInfo"));
		NetworkRequest.postRequest(1,
				ApiUrls.buildUrl("ytgUser/modUserInfo"),
				ApiUrls.buildUrl("ytgUser/modUserInfo"), entity.toString(),
				this.modUserInfoCallback, LoginBackEntity.class);
	}

	/**
	 * 修改用户信息
	 */
	private LoadingDialog.BackPressedListener modUserInfoCancelListener = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls
					.buildUrl("ytgUser/modUserInfo"));

		}
	};

	/**
	 * The wait dialog is always closed first. Labels and caches are updated only when
	 * requestSuccess passes and data is present; otherwise nothing else happens.
	 */
	private RequestCallback<LoginBackEntity> modUserInfoCallback = new RequestCallback<LoginBackEntity>(
			ApiUrls.buildUrl("ytgUser/modUserInfo")) {

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			ToastUtils.showToast(
					activity,
					AppUtils.getStringRes(activity,
							R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(LoginBackEntity response) {

			dismissDialog();
			if (response != null) {
				boolean success = response.requestSuccess(activity, true);
				if (success) {
					if (null != response.data) {

						Log.e("data1", "data is  " + response.data.user_type_desc);
						// Only the gender and identity labels are refreshed from the response; the
						// alias and phone labels are set through onActivityResult instead.
						genderText.setText(response.data.gender);
						shenfenText.setText(response.data.user_type_desc);
						Log.e("data1", "loginUserInfo.data.face_url  "
								+ loginInfo.data.face_url);
						Log.e("data2",
								"loginUserInfo.data.user_type_desc  "
										+ loginInfo.data.user_type_desc);

						// The whole response is stored as the login entity, and the gender and
						// user name are also cached under their own keys.
						AppUtils.saveLoginEntity(response);

						CacheUtil.putString2(activity,
								AppConstants.userGenderKey, response.data.gender);

						CacheUtil.putString2(activity,
								AppConstants.userCompleteInfoKey,
								response.data.user_name);

						ToastUtils.showToast(activity, "用户信息修改成功！");

					}
				}
			}
		}

	};

	/**
	 * 上传图片
	 */
	private void uploadAvatar(Bitmap bitmap) {
		// On any exception no upload request is sent; the wait dialog is closed and a toast is shown.
		try {
			UploadEntity entity = new UploadEntity();

			// The bitmap is encoded as PNG, so the quality value of 100 has no effect. The bytes
			// are then Base64-encoded with DEFAULT flags, which puts line breaks into the string.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			baos.close();

			byte[] data = baos.toByteArray();
			Log.i("wan", "图片的大小：" + data.length);
			entity.picture_str = Base64.encodeToString(data, 0, data.length,
					Base64.DEFAULT);

			// The upload is posted with method code 3, whereas the profile and logout requests use
			// 1.
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgUser/upload"));
			NetworkRequest.postRequest(3,
					ApiUrls.buildUrl("ytgUser/upload"),
					ApiUrls.buildUrl("ytgUser/upload"), entity.toString(),
					uploadCallback, UploadBackEntity.class);

		} catch (Exception e) {
			e.printStackTrace();
			dismissDialog();
			ToastUtils.showToast(activity, "图像上传失败");
		}

	}

	/**
	 * 图片上传
	 */
	private LoadingDialog.BackPressedListener uploadCancelListener = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgUser/upload"));
		}
	};

	/**
	 * On success the returned picture URL is chained into modifyUserInfo as face_url, which opens
	 * a second wait dialog for that request.
	 */
	private RequestCallback<UploadBackEntity> uploadCallback = new RequestCallback<UploadBackEntity>(
			ApiUrls.buildUrl("ytgUser/upload")) {

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			ToastUtils.showToast(
					activity,
					AppUtils.getStringRes(activity,
							R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(UploadBackEntity response) {

			dismissDialog();
			if (response != null) {
				boolean success = response.requestSuccess(activity, true);
				if (success) {
					if (null != response.data) {

						ToastUtils.showToast(activity, "图像上传成功");

						modifyUserInfo("", "", "", "", response.data.picture_url, "", "",
								"");

					}
				}
			}
		}

	};

	/**
	 * 退出登录
	 */
	private void logout() {
		// The request body is an empty BaseEntity.
		showWaitDialog("", "退出登录中，请稍等...", logoutCancelListener);
		BaseEntity entity = new BaseEntity();
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("system/logout"));
		NetworkRequest.postRequest(1,
				ApiUrls.buildUrl("system/logout"),
				ApiUrls.buildUrl("system/logout"), entity.toString(),
				logoutCallback, BaseBackEntity.class);
	}

	/**
	 * 正在退出登录
	 */
	private LoadingDialog.BackPressedListener logoutCancelListener = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("system/logout"));
		}
	};

	/**
	 * Only a response that passes requestSuccess clears the session through AppUtils.logout and
	 * sets enabledFlag to false; network errors and failed responses only close the dialog.
	 */
	private RequestCallback<BaseBackEntity> logoutCallback = new RequestCallback<BaseBackEntity>(
			ApiUrls.buildUrl("system/logout")) {

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			ToastUtils.showToast(
					activity,
					AppUtils.getStringRes(activity,
							R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(BaseBackEntity response) {

			dismissDialog();
			if (response != null) {
				boolean success = response.requestSuccess(activity, true);
				if (success) {
					AppUtils.logout(activity);
					AppConstants.enabledFlag = false;
				}
			}
		}

	};
}
