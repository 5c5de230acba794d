/*
 * Lets the user photograph or pick an ID-card picture, upload it, and submit it for review, while
 * showing the current review status. initView reads the stored login entity to show any existing
 * ID-card picture, and sets pictureLocked from the license statuses. While unlocked, tapping the
 * picture opens a photo-source dialog that starts a PhotoHelper picker, and onActivityResult turns
 * the result into a bitmap for uploadPicture. uploadCallback records the returned URL in
 * selectedLicense and selectedLicenses, which the commit button sends through submitVerify;
 * verifyCallback saves the returned login entity and updates the status text. Both requests cancel
 * any pending call to the same endpoint before posting, and a back press on the loading dialog
 * cancels the call too.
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
import com.mellerex.transporttruck.fragment.BaseFragment;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.PhotoHelper;
import com.mellerex.transporttruck.util.PhotoUtil;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.entity.home.IdcardVerifyEntity;
import com.mellerex.transporttruck.entity.home.LicenseListEntity;
import com.mellerex.transporttruck.entity.login.LicenseEntity;
import com.mellerex.transporttruck.entity.login.LoginBackEntity;
import com.mellerex.transporttruck.entity.login.UploadBackEntity;
import com.mellerex.transporttruck.entity.login.UploadEntity;
import com.mellerex.transporttruck.view.RemoteImageView;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;
import com.mellerex.transporttruck.view.dialog.PhotoSelectDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.fragment_home_certificate1)
public class CertificateFragment extends BaseFragment implements
		View.OnClickListener {

    /**
     * Read from AppUtils in initView; its licenseList gives the existing ID-card URL and status,
     * and the commit button falls back to it when nothing has been uploaded.
     */
    public LoginBackEntity loginInfo;
    /**
     * File name handed to the picker and used as the local URI in the crop steps; it is reset to
     * picFileName before each pick and after each decode.
     */
    private String picPath;
    /**
     * URL of the current ID-card picture, taken first from the login data and later from the
     * upload response; it is passed to PhotoSelectDialog.
     */
    private String picUrl = "";
    /**
     * Bitmap that uploadPicture encodes; uploadCallback shows it in pictureView once the server
     * accepts it.
     */
    private Bitmap uploadBitmap;
    private Bitmap originalBitmap;
    private Bitmap thumbBitmap;
    private final String picFileName = "shenfencard.jpg";
    /**
     * Shared entry that uploadCallback fills and re-adds; the commit fallback replaces it with a
     * fresh instance for each matching login entry.
     */
    private LicenseListEntity selectedLicense = new LicenseListEntity();
    private List<LicenseEntity> licenses = new ArrayList<LicenseEntity>();
    /**
     * Set to true once the ID-card status is "2"; while true, both click cases do nothing.
     */
    private boolean pictureLocked = false;
    private String extraInfo = "";
    private String extraDesc = "";
    private int lastAction = 0;
    private int lastResult = 0;

    // 用于图片选择
    PhotoHelper photoSelector = null;

    // 界面控件
    @ViewInject(R.id.iv_pic)
    private RemoteImageView pictureView;

    // 审核状态描述
    @ViewInject(R.id.tv_state)
    private TextView statusText;

    // 图片提交
    @ViewInject(R.id.bt_commit)
    private Button commitButton;

    public static CertificateFragment newInstance() {
		CertificateFragment fragment = new CertificateFragment();
		return fragment;
	}

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        loginInfo = AppUtils.getLoginEntity();
        // When several entries have the ID-card type, the last one decides picUrl and the
        // displayed image.
        if (loginInfo != null && loginInfo.data != null && loginInfo.data.licenseList.size() > 0) {
            for (int i = 0; i < loginInfo.data.licenseList.size(); i ++) {
                if ("身份证".equals(loginInfo.data.licenseList.get(i).license_type_desc)) {
                    picUrl = loginInfo.data.licenseList.get(i).picture_url;
                    pictureView.setDefaultImage(R.drawable.shenfenzheng);
                    pictureView.setImageUrl(loginInfo.data.licenseList.get(i).picture_url);
                }
            }
        }
        if (loginInfo != null && loginInfo.data != null) {
            licenses.addAll(loginInfo.data.licenseList);
        }
        // A null login entity leaves licenses empty, so the status reads 未上传 and the picture stays
        // unlocked.
        pictureLocked = updateVerifyStatus(licenses);
        this.pickOptions.add("拍照");
        this.pickOptions.add("相册");
    }

    /**
     * Writes the review status into statusText and returns true only when the last ID-card entry
     * with a known status has status "2". For example, statuses "2" then "3" return false with
     * text 审核不通过. A non-empty list with no ID-card entry returns false and leaves statusText
     * unchanged. An unknown status keeps the previous result.
     */
    public boolean updateVerifyStatus(List<LicenseEntity> entries){
        boolean isVerify;
        if (entries.size() > 0) {
            isVerify = false;
            for (int i = 0; i < entries.size(); i++) {
                if ("身份证".equals(entries.get(i).license_type_desc)) {// 身份证
                    if ("1".equals(entries.get(i).status)) {// 待审核
                        statusText.setText("待审核");
                        isVerify = false;
                    } else if ("2".equals(entries.get(i).status)) {// 通过
                        statusText.setText("审核通过");
                        commitButton.setText("已通过");
                        isVerify = true;
                    } else if ("3".equals(entries.get(i).status)) {// 失败
                        statusText.setText("审核不通过");
                        isVerify = false;
                    }
                }
            }
        } else {
            isVerify = false;
            statusText.setText("未上传");
        }
        return isVerify;
    }

	@Override
	@OnClick({ R.id.iv_pic , R.id.bt_commit})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pic:
            if (!pictureLocked) {
                // Resets the target name so that the picker and the later crop or compress steps
                // all use picFileName.
                picPath = picFileName;
                PhotoSelectDialog dialog = new PhotoSelectDialog(activity, picPath, picUrl);
                dialog.show();
                dialog.setTitle("");
                dialog.setCanceledOnTouchOutside(true);
                dialog.setOnPhotoSelectListener(new PhotoSelectDialog.PhotoChoiceListener() {
                    @Override
                    public void onSelect(int position) {
                        // Position 0 launches the camera (true) and position 1 the gallery
                        // (false). The new PhotoHelper is kept in photoSelector because
                        // onActivityResult reads results through it.
                        if (position == 0) {// 拍照
                            photoSelector = new PhotoHelper(activity);
                            photoSelector.launchPicker(true,1,picPath);
                        } else if (position == 1) {// 相册
                            photoSelector = new PhotoHelper(activity);
                            photoSelector.launchPicker(false,1,picPath);
                        }
                    }
                });
            }
			break;
        case R.id.bt_commit:
            // If no upload has filled selectedLicenses, the ID-card entries from the login data
            // are sent instead. Long.parseLong throws NumberFormatException on a non-numeric
            // license_id.
            if (!pictureLocked) {
                if (selectedLicenses.size() <= 0) {
                    if (loginInfo != null && loginInfo.data != null && loginInfo.data.licenseList.size() > 0) {
                        for (int i = 0; i < loginInfo.data.licenseList.size(); i ++) {
                            if ("身份证".equals(loginInfo.data.licenseList.get(i).license_type_desc)) {
                                selectedLicense = new LicenseListEntity();
                                selectedLicense.license_type = loginInfo.data.licenseList.get(i).license_type;
                                selectedLicense.license_id = Long.parseLong(loginInfo.data.licenseList.get(i).license_id);
                                selectedLicense.picture_url = loginInfo.data.licenseList.get(i).picture_url;
                                selectedLicenses.add(selectedLicense);
                            }
                        }
                        if (selectedLicenses.size() <= 0) {
                            ToastUtils.showToast(activity,"身份证照片不完整");
                        } else {
                            submitVerify(selectedLicenses);
                        }
                    } else {
                        ToastUtils.showToast(activity,"身份证照片不完整");
                    }
                } else {
                    // After a successful upload, selectedLicenses holds exactly the one entry
                    // added by uploadCallback.
                    submitVerify(selectedLicenses);
                }
            }
            break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Code 101 is a camera shot, compressed in the background; 102 is a gallery pick, decoded
		// here and uploaded directly; 1000–1005 belong to the crop flow.
		switch (requestCode) {
		case 101:// capture camera image
			if (Activity.RESULT_OK == resultCode) {
				// 执行后台异步事务，不阻塞ui线程
				PhotoProcessTask processTask = new PhotoProcessTask();
				processTask.execute();
			}
			break;
		case 102:// pick system gallery image
			if (Activity.RESULT_OK == resultCode) {
				// Only the first returned path is used; an empty result leaves everything
				// unchanged.
				List<String> imagePaths = photoSelector.collectResults(intent);
				if (imagePaths.size() > 0) {
					// The loading dialog is dismissed by uploadCallback, or by uploadPicture's
					// catch block if encoding fails.
					showLoading("","图片处理中，请稍等...",cancelUploadListener);
					uploadBitmap = PhotoUtil.decodeSampledBitmap(imagePaths.get(0));
                    picPath = picFileName;
                    uploadPicture(uploadBitmap);
                }
			}
			break;
		case 1000:
			// Codes 1000 and 1002 crop to 3:2 at 600x400. Codes 1001 and
			// 1003 crop at 150x100.
			if(intent!=null&&intent.getData()!=null&&resultCode==Activity.RESULT_OK){
				// Crops the returned image into the local file and asks for result code 1004.
				PhotoUtil.cropImage(activity, intent.getData(),
						PhotoUtil.getLocalPicUri(activity, picPath), 3, 2, 600, 400, 1004);
				PhotoUtil.getBitmapFromUri(activity,
						PhotoUtil.getLocalPicUri(activity, picPath));
			}
			break;
		case 1001:
			if(intent!=null&&intent.getData()!=null&&resultCode==Activity.RESULT_OK){
				PhotoUtil.cropImage(activity, intent.getData(),
						PhotoUtil.getLocalPicUri(activity, picPath), 3, 2, 150, 100, 1004);
				PhotoUtil.getBitmapFromUri(activity,
						PhotoUtil.getLocalPicUri(activity, picPath));
			}
			break;
		case 1002:
			if(resultCode==Activity.RESULT_OK){
				// Uses the same local URI as source and output, so the file is cropped in place.
				PhotoUtil.cropImage(activity, PhotoUtil.getLocalPicUri(activity, picPath),
						PhotoUtil.getLocalPicUri(activity, picPath), 3, 2, 600, 400, 1004);
				PhotoUtil.getBitmapFromUri(activity,
						PhotoUtil.getLocalPicUri(activity, picPath));
			}
			break;
		case 1003:
			if(resultCode==Activity.RESULT_OK){
				PhotoUtil.cropImage(activity, PhotoUtil.getLocalPicUri(activity, picPath),
						PhotoUtil.getLocalPicUri(activity, picPath), 3, 2, 150, 100, 1005);
				PhotoUtil.getBitmapFromUri(activity,
						PhotoUtil.getLocalPicUri(activity, picPath));
			}
			break;
		case 1004:
			// Neither 1004 nor 1005 calls uploadPicture; they only refresh the cached bitmaps and
			// clear the others.
			if(PhotoUtil.getLocalPicUri(activity, picPath)!=null){
				originalBitmap = null;
				uploadBitmap = null;
				thumbBitmap = PhotoUtil.getBitmapFromUri(activity,
						PhotoUtil.getLocalPicUri(activity, picPath));
			}
			break;
		case 1005:
			if(PhotoUtil.getLocalPicUri(activity, picPath)!=null){
				originalBitmap = null;
				thumbBitmap = null;
				uploadBitmap = PhotoUtil.getBitmapFromUri(activity,
						PhotoUtil.getLocalPicUri(activity, picPath));
			}
			break;
		default:
			break;
		}
	}

    /**
     * 异步图片操作任务
     *
     */
    class PhotoProcessTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the loading dialog is already
            // visible while compression runs.
            showLoading("", "图片处理中，请稍等...", cancelUploadListener);
        }

        @Override
        protected String doInBackground(Void... arg0) {
            // Compresses the camera file off the UI thread and returns the saved path.
            String path = photoSelector.compressSavedImage(picPath);
            return path;
        }

        @Override
        protected void onPostExecute(String result) {
            onImageProcessed(result);
        }

        /**
         * 调用该方法处理压缩事务完成、保存指定图片文件之后的相关逻辑处理
         */
        protected void onImageProcessed(String result) {
            // A blank path skips the upload.
            if (!StringUtil.isBlank(result)) {
                uploadBitmap = PhotoUtil.decodeSampledBitmap(result);
                picPath = picFileName;
                try {
                    // onImageProcessed is called from onPostExecute, so this pause runs on the UI
                    // thread for 2000 ms before the upload starts.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                uploadPicture(uploadBitmap);
            }
        }
    }

    private List<String> pickOptions = new ArrayList<String>();
    private List<LicenseListEntity> selectedLicenses = new ArrayList<LicenseListEntity>();
    /**
     * Copies the list into an IdcardVerifyEntity and posts its toString() form with request code
     * 1; the response is parsed as a LoginBackEntity and handled by verifyCallback.
     */
    private void submitVerify(List<LicenseListEntity> list) {
        showLoading("","提交数据中，请稍等...",cancelVerifyListener);
        IdcardVerifyEntity idcardVerifyEntry = new IdcardVerifyEntity();
        idcardVerifyEntry.licenseList.addAll(list);
        // Cancelling the previous call first means only the latest submission can reach
        // verifyCallback.
        ESWebAccess.cancelRequest(ApiUrls
                .buildUrl("ytgUser/idcardVerify"));
        NetworkRequest.postRequest(1,
                ApiUrls.buildUrl("ytgUser/idcardVerify"),
                ApiUrls.buildUrl("ytgUser/idcardVerify"),
                idcardVerifyEntry.toString(),
                verifyCallback, LoginBackEntity.class);
    }

    private void uploadPicture(Bitmap b) {
        try {
            UploadEntity uploadEntry = new UploadEntity();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, baos);
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the full
            // data.
            baos.close();
            byte[] bitmapByte = baos.toByteArray();
            Log.i("zorel", "图片的大小：" + bitmapByte.length);
            // Base64 makes the text about 4/3 the size of the bytes: 300,000 bytes become 400,000
            // characters, plus the line breaks that DEFAULT inserts every 76 characters.
            String base64 = Base64.encodeToString(bitmapByte, 0, bitmapByte.length, Base64.DEFAULT);
            Log.e("测试横竖屏拍照转成base64后长度", base64.length() + "");
            uploadEntry.picture_str = base64;
            ESWebAccess.cancelRequest(ApiUrls
                    .buildUrl("ytgUser/upload"));
            NetworkRequest.postRequest(3,
                    ApiUrls.buildUrl("ytgUser/upload"),
                    ApiUrls.buildUrl("ytgUser/upload"),
                    uploadEntry.toString(),
                    uploadCallback, UploadBackEntity.class);
        } catch (Exception e) {
            // Any failure, such as a null bitmap, ends here and closes the loading dialog; no
            // request is sent.
            e.printStackTrace();
            dismissLoading();
        }
    }

	/**
	 * 监听弹框选择操作
	 */
	private BaseDialog.OnDialogClickListener pickDialogListener = new BaseDialog.OnDialogClickListener() {
		// Same camera/gallery split as the PhotoSelectDialog listener, keyed on the clicked item
		// index.
		@Override
		public void onDialogClick(BaseDialog dlg, int which, String content) {
			if(which == 0) {//拍照
				photoSelector = new PhotoHelper(activity);
				photoSelector.launchPicker(true,1,picPath);
			} else if(which == 1) {//相册
				photoSelector = new PhotoHelper(activity);
				photoSelector.launchPicker(false,1,picPath);
			}
		}
	};

    private RequestCallback<LoginBackEntity> verifyCallback = new RequestCallback<LoginBackEntity>(
            ApiUrls.buildUrl("ytgUser/idcardVerify")) {
        @Override
        public void handleResponse(LoginBackEntity result) {
            dismissLoading();

            if (result != null) {
                //判断是否有错误
                if (result.requestSuccess(activity, result.msg, true) && result.data.licenseList != null) {
                    AppUtils.saveLoginEntity(result);
                    if (result.data.licenseList.size() > 0) {
                        for (int i = 0; i < result.data.licenseList.size(); i++) {
                            if ("身份证".equals(result.data.licenseList.get(i).license_type_desc)) {
                                // Shows the server's status_desc text for the last ID-card entry;
                                // appending "" turns a null value into "null".
                                statusText.setText(result.data.licenseList.get(i).status_desc + "");
                            }
                        }
                    }
                    ToastUtils.showToast(activity, "上传成功！");
                }
            }
        }

        @Override
        public void handleError(VolleyError error) {
            dismissLoading();
            ToastUtils.showToast(activity, AppUtils.getStringRes(activity,
                    R.string.str_net_request_error));
        }
    };

    private RequestCallback<UploadBackEntity> uploadCallback = new RequestCallback<UploadBackEntity>(
            ApiUrls.buildUrl("ytgUser/upload")) {

        @Override
        public void handleError(VolleyError error) {
            dismissLoading();
            ToastUtils.showToast(activity, AppUtils.getStringRes(activity,
                    R.string.str_net_request_error));
        }

        @Override
        public void handleResponse(UploadBackEntity result) {
            // The loading dialog is closed before the result is checked, so it closes on both
            // success and failure.
            dismissLoading();
            // 判断是否有错误
            if (result != null && result.requestSuccess(activity, result.msg, true)) {
                // 上传返回的图片链接保存
                selectedLicenses.clear();
                // The list was cleared first, so it now holds only this upload. license_id keeps
                // whatever a previous commit fallback left in selectedLicense.
                picUrl = result.data.picture_url;
                selectedLicense.picture_url = picUrl;
                selectedLicense.license_type = "1";
                selectedLicenses.add(selectedLicense);
                pictureView.setDefaultImage(R.drawable.shenfenzheng);
                // The picture shown is the local bitmap that was uploaded, not the returned URL.
                pictureView.setImageBitmap(uploadBitmap);
            } else {
                ToastUtils.showToast(activity, AppUtils.getStringRes(activity,
                        R.string.str_net_request_error));
            }
        }
    };

    private LoadingDialog.BackPressedListener cancelVerifyListener = new LoadingDialog.BackPressedListener() {
        @Override
        public void onBack() {
            // A back press on the loading dialog cancels only the verify call; the dialog's own
            // closing is left to LoadingDialog.
            ESWebAccess
                    .cancelRequest(ApiUrls.buildUrl("ytgUser/idcardVerify"));
        }
    };

    private LoadingDialog.BackPressedListener cancelUploadListener = new LoadingDialog.BackPressedListener() {
        @Override
        public void onBack() {
            ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgUser/upload"));
        }
    };

}
