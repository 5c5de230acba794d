/*
 * Lets the user attach a business license photo and a doorplate photo, upload each image, and
 * submit both for enterprise verification. initView reads the saved login entity to fill in the
 * existing picture URLs and review states. Tapping an image that is not yet approved opens a photo
 * dialog, and the user's choice starts PhotoHelper with currentFileName. onActivityResult or
 * PhotoProcessTask then decodes the result into bitmap, and uploadPicture posts it Base64-encoded.
 * uploadCallback turns the returned URL into an entry in the list picked by the
 * pickingBusinessLicense and pickingDoorplate flags. The commit button merges both lists into
 * submitList and posts it, and verifyCallback saves the returned login entity and shows the new
 * states.
 */
package com.mellerex.transporttruck.certificate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mellerex.libs.inject.ContentView;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.entity.home.EnterpriseVerifyEntity;
import com.mellerex.transporttruck.entity.home.LicenseListEntity;
import com.mellerex.transporttruck.entity.login.LicenseEntity;
import com.mellerex.transporttruck.entity.login.LoginBackEntity;
import com.mellerex.transporttruck.entity.login.UploadBackEntity;
import com.mellerex.transporttruck.entity.login.UploadEntity;
import com.mellerex.transporttruck.fragment.BaseFragment;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.PhotoHelper;
import com.mellerex.transporttruck.util.PhotoUtil;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.RemoteImageView;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;
import com.mellerex.transporttruck.view.dialog.PhotoSelectDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: LicenseUploadFragment
 * @Description: 证件上传
 */
@ContentView(R.layout.fragment_home_certificate3)
public class LicenseUploadFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Read in initView; on commit it supplies entries for any type that has no upload in this
	 * session.
	 */
	public LoginBackEntity loginInfo;
	/**
	 * A new instance is made for each picker launch, and result code 102 and PhotoProcessTask read
	 * from the latest one, so it stays null until a choice has been made.
	 */
	PhotoHelper photoHelper = null;

	@ViewInject(R.id.tv_document_name)
	private TextView tvDocumentName;
	@ViewInject(R.id.iv_pic)
	private RemoteImageView businessLicenseImage;
	@ViewInject(R.id.tv_state)
	private TextView tvBusinessLicenseState;

	@ViewInject(R.id.tv_document_name2)
	private TextView tvDocumentName2;
	@ViewInject(R.id.iv_pic2)
	private RemoteImageView doorplateImage;
	@ViewInject(R.id.tv_state2)
	private TextView tvDoorplateState;

	@ViewInject(R.id.bt_commit)
	private Button commitButton;

	/**
	 * The most recently decoded image. uploadPicture sends it and uploadCallback displays it, so
	 * replacing it between the upload and its response would show a different picture.
	 */
	private Bitmap bitmap;
	/**
	 * Set only when result code 1005 arrives.
	 */
	private Bitmap smallBitmap;

	/**
	 * Passed to PhotoHelper and PhotoUtil as the local file name, so it decides which file a
	 * capture or crop writes to and which one is read back.
	 */
	private String currentFileName;// 当前操作证件照的文件名
	private final String businessLicenseFileName = "yingyezhao.jpg";// 营业执照文件命名
	private final String doorplateFileName = "menpaizhao.jpg";// 门头照文件命命名
	/**
	 * onClick sets one of these two flags true and the other false; the result handlers and
	 * uploadCallback use them to route the image to the right type.
	 */
	private boolean pickingBusinessLicense = false;// 是否选择营业执照
	private boolean pickingDoorplate = false;// 是否选择门头照

	/**
	 * Holds the labels that pickOptionListener indexes with its parsed option; initView appends to
	 * it.
	 */
	private List<String> pickOptions = new ArrayList<String>();
	/**
	 * uploadCallback clears this and adds one entry per successful upload, while commit fills it
	 * from the login entity only when it is empty.
	 */
	private List<LicenseListEntity> businessLicenseList = new ArrayList<LicenseListEntity>();
	private List<LicenseListEntity> doorplateLicenseList = new ArrayList<LicenseListEntity>();
	/**
	 * Holds the entries posted to enterpriseVerify; it is cleared only when verifyCallback gets a
	 * successful response that has a license list.
	 */
	private List<LicenseListEntity> submitList = new ArrayList<LicenseListEntity>();
	/**
	 * A scratch entity that is reassigned before each fill, so the lists never share an instance.
	 */
	private LicenseListEntity currentLicense = new LicenseListEntity();

	/**
	 * URL of the latest business license picture, passed to PhotoSelectDialog; it stays "" when
	 * the login has none.
	 */
	private String businessLicenseUrl = "";
	private String doorplateUrl = "";
	/**
	 * Copy of the login license list, read only by updateLicenseStatus.
	 */
	private List<LicenseEntity> licenseEntities = new ArrayList<LicenseEntity>();

	/**
	 * While true, tapping that type's image does nothing; while both are true, the commit click
	 * does nothing.
	 */
	private boolean businessLicenseApproved = false;
	private boolean doorplateApproved = false;

	public LicenseUploadFragment() {

	}

	public static LicenseUploadFragment newInstance() {
		LicenseUploadFragment fragment = new LicenseUploadFragment();

		return fragment;
	}

	@Override
	public void initView() {
		loginInfo = AppUtils.getLoginEntity();
		businessLicenseList.clear();
		doorplateLicenseList.clear();
		// Requires licenseList to be non-null whenever data is present.
		if (loginInfo != null && loginInfo.data != null) {
			licenseEntities.addAll(loginInfo.data.licenseList);

		}

		if (loginInfo != null && loginInfo.data != null) {
			if (loginInfo.data.licenseList.size() > 0) {
				for (int i = 0; i < loginInfo.data.licenseList.size(); i++) {
					Log.e("登录是否返回了基本信息给我:",
							"名称:"
									+ loginInfo.data.licenseList.get(i).license_type_desc
									+ "; Url:"
									+ loginInfo.data.licenseList.get(i).picture_url);
					// Matching is done on the description text, not on license_type, and a later
					// matching entry overwrites the URL taken from an earlier one.
					if ("营业照".equals(loginInfo.data.licenseList.get(i).license_type_desc)) {
						businessLicenseUrl = loginInfo.data.licenseList.get(i).picture_url;
						businessLicenseImage.setDefaultImage(R.drawable.icon_certificate_yingyezheng);
						businessLicenseImage.setImageUrl(loginInfo.data.licenseList
								.get(i).picture_url);
					}

					if ("门头照".equals(loginInfo.data.licenseList.get(i).license_type_desc)) {
						doorplateUrl = loginInfo.data.licenseList.get(i).picture_url;
						doorplateImage.setDefaultImage(R.drawable.icon_certificate_menpaizheng);
						doorplateImage.setImageUrl(loginInfo.data.licenseList
								.get(i).picture_url);

					}
				}
			}
		}
		updateLicenseStatus(licenseEntities);

		tvDocumentName.setText("营业照");
		tvDocumentName2.setText("门头照");

		// Appended on every initView call.
		pickOptions.add("拍照");
		pickOptions.add("相册");

	}

	/**
	 * Maps status "1", "2" and "3" to a label and an approval flag for each entry with one of the
	 * two known descriptions; any other status leaves both unchanged, and a later entry of the
	 * same type wins. Example: a business entry with "2" and a doorplate entry with "3" leave only
	 * businessLicenseApproved true, so the button text stays unchanged. An empty list resets both
	 * labels and flags.
	 */
	public void updateLicenseStatus(List<LicenseEntity> licenseEntities) {
		if (licenseEntities.size() > 0) {
			for (int i = 0; i < licenseEntities.size(); i++) {
				if ("营业照".equals(licenseEntities.get(i).license_type_desc)) {
					if ("1".equals(licenseEntities.get(i).status)) {
						tvBusinessLicenseState.setText("待审核");
						businessLicenseApproved = false;
					} else if ("2".equals(licenseEntities.get(i).status)) {
						tvBusinessLicenseState.setText("审核通过");
						businessLicenseApproved = true;
					} else if ("3".equals(licenseEntities.get(i).status)) {
						tvBusinessLicenseState.setText("审核不通过");
						businessLicenseApproved = false;
					}
				}
				if ("门头照".equals(licenseEntities.get(i).license_type_desc)) {
					if ("1".equals(licenseEntities.get(i).status)) {
						tvDoorplateState.setText("待审核");
						doorplateApproved = false;
					} else if ("2".equals(licenseEntities.get(i).status)) {
						tvDoorplateState.setText("审核通过");
						doorplateApproved = true;
					} else if ("3".equals(licenseEntities.get(i).status)) {
						tvDoorplateState.setText("审核不通过");
						doorplateApproved = false;
					}
				}
			}
			if (businessLicenseApproved && doorplateApproved) {
				commitButton.setText("已通过");
			}
		} else {
			tvBusinessLicenseState.setText("未上传");
			tvDoorplateState.setText("未上传");
			businessLicenseApproved = false;
			doorplateApproved = false;
		}
	}

	@OnClick({ R.id.iv_pic, R.id.bt_commit, R.id.iv_pic2, })
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_pic:
			// An approved photo cannot be replaced.
			if (!businessLicenseApproved) {
				pickingBusinessLicense = true;
				pickingDoorplate = false;
				currentFileName = businessLicenseFileName;
				PhotoSelectDialog photoSelectDialog = new PhotoSelectDialog(
						activity, currentFileName, businessLicenseUrl);
				photoSelectDialog.show();
				photoSelectDialog.setTitle("");
				photoSelectDialog
						.setOnPhotoSelectListener(new PhotoSelectDialog.PhotoChoiceListener() {

							@Override
							public void onSelect(int which) {

								// Choice 0 launches the picker with true and choice 1 with false;
								// any other value does nothing.
								if (which == 0) {
									photoHelper = new PhotoHelper(activity);
									photoHelper.launchPicker(true, 1,
											currentFileName);
								} else if (which == 1) {
									photoHelper = new PhotoHelper(activity);
									photoHelper.launchPicker(false, 1,
											currentFileName);
								}
							}
						});
			}
			break;
		case R.id.bt_commit:
			// With both photos approved, the click does nothing.
			if (!businessLicenseApproved || !doorplateApproved) {
				Log.i("ruo", "--licen list ---:" + businessLicenseList.size());
				// An empty list means nothing was uploaded this session, so it is rebuilt from the
				// login entries with the business description. Long.parseLong throws
				// NumberFormatException on an id that is not numeric.
				if (businessLicenseList.size() <= 0) {
					if (loginInfo != null && loginInfo.data != null) {
						if (loginInfo.data.licenseList.size() > 0) {
							for (int i = 0; i < loginInfo.data.licenseList
									.size(); i++) {
								if ("营业照"
										.equals(loginInfo.data.licenseList.get(i).license_type_desc)) {
									currentLicense = new LicenseListEntity();
									currentLicense.license_type = loginInfo.data.licenseList
											.get(i).license_type;
									currentLicense.license_id = Long
											.parseLong(loginInfo.data.licenseList
													.get(i).license_id);
									currentLicense.picture_url = loginInfo.data.licenseList
											.get(i).picture_url;
									businessLicenseList.add(currentLicense);
									submitList.addAll(businessLicenseList);
								}
							}
							if (businessLicenseList.size() <= 0) {
								ToastUtils.showToast(activity, "营业照片不完整");
								// Each break leaves the switch without calling submitVerify.
								break;
							}
						} else {
							ToastUtils.showToast(activity, "营业照片不完整");
							break;
						}
					} else {
						ToastUtils.showToast(activity, "营业照片不完整");
						break;
					}
				} else {
					submitList.addAll(businessLicenseList);
				}

				// Same fallback as above, for the doorplate description.
				if (doorplateLicenseList.size() <= 0) {
					if (loginInfo != null && loginInfo.data != null) {
						if (loginInfo.data.licenseList.size() > 0) {
							for (int i = 0; i < loginInfo.data.licenseList
									.size(); i++) {
								if ("门头照"
										.equals(loginInfo.data.licenseList.get(i).license_type_desc)) {
									currentLicense = new LicenseListEntity();
									currentLicense.license_type = loginInfo.data.licenseList
											.get(i).license_type;
									currentLicense.license_id = Long
											.parseLong(loginInfo.data.licenseList
													.get(i).license_id);
									currentLicense.picture_url = loginInfo.data.licenseList
											.get(i).picture_url;
									doorplateLicenseList.add(currentLicense);
									submitList.addAll(doorplateLicenseList);
								}
							}
							if (doorplateLicenseList.size() <= 0) {
								ToastUtils.showToast(activity, "门头照片不完整");
								break;
							}
						} else {
							ToastUtils.showToast(activity, "门头照片不完整");
							break;
						}
					} else {
						ToastUtils.showToast(activity, "门头照片不完整");
						break;
					}
				} else {
					submitList.addAll(doorplateLicenseList);
				}

				for (int i = 0; i < submitList.size(); i++) {
					Log.e("最后请求时候传给后台的资源名称和Url333333地址为:", "类型："
							+ submitList.get(i).license_type + "URl:"
							+ submitList.get(i).picture_url);
				}
				if(submitList.size() <= 0)
					ToastUtils.showToast(activity, "请上传照片");
				submitVerify(submitList);
			}
			break;
		case R.id.iv_pic2:
			// Mirrors the business branch, pointing the dialog at the doorplate file and URL.
			if (!doorplateApproved) {
				pickingBusinessLicense = false;
				pickingDoorplate = true;
				currentFileName = doorplateFileName;
				PhotoSelectDialog photoSelectDialog = new PhotoSelectDialog(
						activity, currentFileName, doorplateUrl);
				photoSelectDialog.show();
				photoSelectDialog.setTitle("");
				photoSelectDialog
						.setOnPhotoSelectListener(new PhotoSelectDialog.PhotoChoiceListener() {

							@Override
							public void onSelect(int which) {

								if (which == 0) {
									photoHelper = new PhotoHelper(activity);
									photoHelper.launchPicker(true, 1,
											currentFileName);
								} else if (which == 1) {
									photoHelper = new PhotoHelper(activity);
									photoHelper.launchPicker(false, 1,
											currentFileName);
								}
							}
						});
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void initData() {

	}

	// 取消图片上传请求
	private LoadingDialog.BackPressedListener cancelUploadCallback = new LoadingDialog.BackPressedListener() {
		@Override
		public void onBack() {
			// Cancels by the same built URL that uploadPicture posts to.
			ESWebAccess.cancelRequest(ApiUrls
					.buildUrl("ytgUser/upload"));
		}
	};

	/**
	 * 拍照/相册选择对话框的点击处理
	 */
	private BaseDialog.OnDialogClickListener pickOptionListener = new BaseDialog.OnDialogClickListener() {
		// An actionId of 0 is ignored. Otherwise pickOption is parsed as an index into
		// pickOptions, and a non-numeric value throws. The album label launches the picker with
		// false and any other label with true.
		@Override
		public void onDialogClick(BaseDialog dialog, int actionId,
				String pickOption) {
			if (actionId != 0) {
				if ("相册".equals(pickOptions.get(Integer.parseInt(pickOption)))) {
					photoHelper = new PhotoHelper(activity);
					photoHelper.launchPicker(false, 1, currentFileName);
				} else {
					photoHelper = new PhotoHelper(activity);
					photoHelper.launchPicker(true, 1, currentFileName);
				}
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// On success, runs PhotoProcessTask, which does its own loading dialog and upload.
		case 101:
			if (Activity.RESULT_OK == resultCode) {
				new PhotoProcessTask().execute();
			}
			break;
		case 102:
			if (Activity.RESULT_OK == resultCode) {
				// Takes the first collected file only. The loading dialog shown here is dismissed
				// by uploadCallback once the upload answers.
				List<String> photoFiles = (ArrayList<String>) photoHelper
						.collectResults(data);
				if (photoFiles.size() > 0) {
					// 显示处理中提示
					showLoading("", "图片处理中，请稍等...",
							cancelUploadCallback);
					String filePath = photoFiles.get(0);
					bitmap = PhotoUtil.decodeSampledBitmap(filePath);
					if (pickingBusinessLicense) {
						pickingDoorplate = false;
						currentFileName = businessLicenseFileName;
						uploadPicture(bitmap);
					}
					if (pickingDoorplate) {
						pickingBusinessLicense = false;
						currentFileName = doorplateFileName;
						uploadPicture(bitmap);
					}
				}
			}
			break;
		// Cases 1000 to 1002 pass the current file's local Uri as the second Uri to cropImage,
		// with 1004 as the last argument; case 1003 passes 1005. The getBitmapFromUri result in
		// these cases is discarded.
		case 1000:
			if (data != null && data.getData() != null && resultCode == Activity.RESULT_OK) {

				PhotoUtil.cropImage(activity, data.getData(),
						PhotoUtil.getLocalPicUri(activity, currentFileName), 3,
						2, 600, 400, 1004);
				PhotoUtil.getBitmapFromUri(activity,
						PhotoUtil.getLocalPicUri(activity, currentFileName));
			}
			break;
		case 1001:
			if (data != null && data.getData() != null && resultCode == Activity.RESULT_OK) {

				PhotoUtil.cropImage(activity, data.getData(),
						PhotoUtil.getLocalPicUri(activity, currentFileName), 3,
						2, 150, 100, 1004);
				PhotoUtil.getBitmapFromUri(activity,
						PhotoUtil.getLocalPicUri(activity, currentFileName));
			}
			break;
		case 1002:
			if (resultCode == Activity.RESULT_OK) {
				PhotoUtil.cropImage(activity,
						PhotoUtil.getLocalPicUri(activity, currentFileName),
						PhotoUtil.getLocalPicUri(activity, currentFileName), 3,
						2, 600, 400, 1004);
				PhotoUtil.getBitmapFromUri(activity,
						PhotoUtil.getLocalPicUri(activity, currentFileName));
			}
			break;
		case 1003:
			if (resultCode == Activity.RESULT_OK) {
				PhotoUtil.cropImage(activity,
						PhotoUtil.getLocalPicUri(activity, currentFileName),
						PhotoUtil.getLocalPicUri(activity, currentFileName), 3,
						2, 150, 100, 1005);
				PhotoUtil.getBitmapFromUri(activity,
						PhotoUtil.getLocalPicUri(activity, currentFileName));
			}
			break;
		// Reads the file into bitmap without uploading it, and resets currentFileName from
		// whichever picking flag is set.
		case 1004:
			if (PhotoUtil.getLocalPicUri(activity, currentFileName) != null) {
				bitmap = PhotoUtil.getBitmapFromUri(activity,
						PhotoUtil.getLocalPicUri(activity, currentFileName));
				if (pickingBusinessLicense) {
					pickingDoorplate = false;
					currentFileName = businessLicenseFileName;
				}
				if (pickingDoorplate) {
					pickingBusinessLicense = false;
					currentFileName = doorplateFileName;
				}
			}
			break;
		// Same as 1004, but stores the result in smallBitmap.
		case 1005:
			if (PhotoUtil.getLocalPicUri(activity, currentFileName) != null) {
				smallBitmap = PhotoUtil.getBitmapFromUri(activity,
						PhotoUtil.getLocalPicUri(activity, currentFileName));
				if (pickingBusinessLicense) {
					pickingDoorplate = false;
					currentFileName = businessLicenseFileName;
				}
				if (pickingDoorplate) {
					pickingBusinessLicense = false;
					currentFileName = doorplateFileName;
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Compresses the captured file for currentFileName off the main thread, then decodes and
	 * uploads it in onPostExecute, which runs on the main thread. Back on the loading dialog
	 * cancels only the upload request, not this task.
	 */
	class PhotoProcessTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			showLoading("", "图片处理中，请稍等...", cancelUploadCallback);
		}

		@Override
		protected String doInBackground(Void... params) {
			return getPhotoPath(params);
		}

		@Override
		protected void onPostExecute(String result) {
			processPhoto(result);
		}

		protected String getPhotoPath(Void... params) {
			return photoHelper.compressCapturedImage(currentFileName);
		}

		protected void processPhoto(String result) {
			// A blank path skips both decode and upload.
			if (!StringUtil.isBlank(result)) {
				bitmap = PhotoUtil.decodeSampledBitmap(result);
				if (pickingBusinessLicense) {
					pickingDoorplate = false;
					currentFileName = businessLicenseFileName;
					try {
						// Pauses 2000 ms before uploading; onPostExecute runs on the main thread.
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					uploadPicture(bitmap);
				}
				if (pickingDoorplate) {
					pickingBusinessLicense = false;
					currentFileName = doorplateFileName;
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					uploadPicture(bitmap);
				}
			}
		}

	}

	private LoadingDialog.BackPressedListener cancelVerifyCallback = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls
					.buildUrl("ytgUser/enterpriseVerify"));

		}
	};

	private RequestCallback<LoginBackEntity> verifyCallback = new RequestCallback<LoginBackEntity>(
			ApiUrls.buildUrl("ytgUser/enterpriseVerify")) {

		// On success with a non-null license list, submitList is cleared and the response is saved
		// as the login entity, so the next initView sees the new URLs and states. Each label then
		// shows status_desc for its description, while the approval flags are left as they were.
		@Override
		public void handleResponse(LoginBackEntity t) {
			if (t != null && t.requestSuccess(activity, t.msg, true)) {
				if (t.data.licenseList != null) {
					// 清除list
					submitList.clear();

					AppUtils.saveLoginEntity(t);
					for (int i = 0; i < t.data.licenseList.size(); i++) {
						if ("营业照".equals(t.data.licenseList.get(i).license_type_desc)) {
							tvBusinessLicenseState
									.setText(""
											+ t.data.licenseList.get(i).status_desc);
						}
						if ("门头照".equals(t.data.licenseList.get(i).license_type_desc)) {
							tvDoorplateState.setText(""
									+ t.data.licenseList.get(i).status_desc);
						}

					}
					dismissLoading();
					ToastUtils.showToast(activity, "上传成功！");

				}
			}
		}

		// Hides the loading dialog and shows the generic network error text.
		@Override
		public void handleError(VolleyError error) {
			dismissLoading();
			ToastUtils.showToast(
					activity,
					AppUtils.getStringRes(activity,
							R.string.str_net_request_error));

		}
	};

	/**
	 * Shows a loading dialog whose back press cancels this request, then copies the list into the
	 * entity. Its toString() is sent as the request body.
	 */
	private void submitVerify(List<LicenseListEntity> submitList) {
		showLoading("", "提交确认中，请稍等...",
				cancelVerifyCallback);
		EnterpriseVerifyEntity enterpriseVerifyEntity = new EnterpriseVerifyEntity();
		enterpriseVerifyEntity.licenseList.addAll(submitList);

		// Cancels any verify request still in flight before posting, so only the latest one can
		// reach verifyCallback.
		ESWebAccess
				.cancelRequest(ApiUrls.buildUrl("ytgUser/enterpriseVerify"));
		NetworkRequest.postRequest(1,
				ApiUrls.buildUrl("ytgUser/enterpriseVerify"),
				ApiUrls.buildUrl("ytgUser/enterpriseVerify"),
				enterpriseVerifyEntity.toString(), verifyCallback,
				LoginBackEntity.class);
	}

	/**
	 * 上传图片
	 */
	private void uploadPicture(Bitmap mBitmap) {
		// Encodes the bitmap as PNG, which is lossless, so the quality of 100 has no effect. The
		// bytes are then encoded as Base64 and posted to the upload URL. Any exception, including
		// one from a null bitmap, is printed and no request is sent.
		try {
			UploadEntity uploadEntity = new UploadEntity();
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			// 把压缩后的数据存放到bao中
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, bao);
			bao.close();
			byte[] ba = bao.toByteArray();
			Log.i("ruo", "图片的大小：" + ba.length);
			// DEFAULT adds line breaks every 76 output characters, and every 3 bytes become 4
			// characters; for example, 300000 bytes become 400000 characters plus the line breaks.
			String img = Base64.encodeToString(ba, 0, ba.length, Base64.DEFAULT);
			uploadEntity.picture_str = img;
			Log.e("测试横竖屏拍照转成base64后长度", "" + img.length());

			// Cancels any earlier upload so only one is in flight, and the response always matches
			// the current bitmap and flags.
			ESWebAccess.cancelRequest(ApiUrls
					.buildUrl("ytgUser/upload"));
			NetworkRequest.postRequest(3,
					ApiUrls.buildUrl("ytgUser/upload"),
					ApiUrls.buildUrl("ytgUser/upload"), uploadEntity.toString(),
					uploadCallback, UploadBackEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 上传图片的回调
	private RequestCallback<UploadBackEntity> uploadCallback = new RequestCallback<UploadBackEntity>(
			ApiUrls.buildUrl("ytgUser/upload")) {

		@Override
		public void handleError(VolleyError error) {
			dismissLoading();
			ToastUtils.showToast(
					activity,
					AppUtils.getStringRes(activity,
							R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(UploadBackEntity t) {
			dismissLoading();
			if (t != null && t.requestSuccess(activity, t.msg, true)) {
				currentLicense = new LicenseListEntity();
				if (pickingBusinessLicense) {
					// Clearing first keeps only the newest upload for this type, so the commit
					// branch uses it instead of the login fallback.
					businessLicenseList.clear();
					businessLicenseUrl = t.data.picture_url;
					currentLicense.picture_url = businessLicenseUrl;
					currentLicense.license_type = "4";
					businessLicenseList.add(currentLicense);
					businessLicenseImage.setDefaultImage(R.drawable.icon_certificate_yingyezheng);
					businessLicenseImage.setImageBitmap(bitmap);
				}

				if (pickingDoorplate) {
					doorplateLicenseList.clear();
					doorplateUrl = t.data.picture_url;
					currentLicense.picture_url = doorplateUrl;
					currentLicense.license_type = "5";
					doorplateLicenseList.add(currentLicense);
					doorplateImage.setDefaultImage(R.drawable.icon_certificate_menpaizheng);
					doorplateImage.setImageBitmap(bitmap);
				}
			} else {
				ToastUtils.showToast(
						activity,
						AppUtils.getStringRes(activity,
								R.string.str_net_request_error));
			}
		}
	};

}
