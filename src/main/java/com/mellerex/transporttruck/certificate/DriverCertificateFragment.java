/*
 * Lets a driver attach photos of a driving license and a vehicle license, enter a plate number,
 * and submit them for review. initView fills in the photos, plate fields and review status from
 * the cached login entity. Tapping a photo opens a camera or gallery choice, and onActivityResult
 * turns the returned image into a bitmap that uploadPhoto posts as Base64. The upload callback
 * stores the returned URL in the per-license list picked by the two picking flags. The commit
 * button merges those lists, or the login entity's entries for each type, into one verification
 * request, so the flags and imageFileName must be set by a click before any result arrives.
 */
package com.mellerex.transporttruck.certificate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.mellerex.transporttruck.util.CacheUtil;
import com.mellerex.transporttruck.util.MaskTransformation;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.PhotoHelper;
import com.mellerex.transporttruck.util.PhotoUtil;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.entity.home.DriverVerifyEntity;
import com.mellerex.transporttruck.entity.home.LicenseListEntity;
import com.mellerex.transporttruck.entity.login.LicenseEntity;
import com.mellerex.transporttruck.entity.login.LoginBackEntity;
import com.mellerex.transporttruck.entity.login.UploadBackEntity;
import com.mellerex.transporttruck.entity.login.UploadEntity;
import com.mellerex.transporttruck.view.RemoteImageView;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.LicensePlateDialog;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;
import com.mellerex.transporttruck.view.dialog.PhotoSelectDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.fragment_home_certificate2)
public class DriverCertificateFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener{
	@ViewInject(R.id.b_province)
    private Button provinceButton;

	@ViewInject(R.id.et_chepailocation)
    private EditText plateNumberEdit;
	
    @ViewInject(R.id.iv_pic)
    private RemoteImageView drivingLicenseImage;

    @ViewInject(R.id.iv_pic2)
    private RemoteImageView travelLicenseImage;
    
    @ViewInject(R.id.tv_state)
    private TextView drivingLicenseStatus;
    
    @ViewInject(R.id.tv_state2)
    private TextView travelLicenseStatus;
    
    @ViewInject(R.id.bt_commit)
    private Button commitButton;
    
    /**
     * Last full-size bitmap decoded from the camera, the gallery or a crop; the upload callback
     * also shows it in the image view.
     */
    private Bitmap photoBitmap;
	/**
	 * Bitmap read back from the small crop that returns on request code 1005.
	 */
	private Bitmap thumbBitmap;
	
	private LayoutInflater layoutInflater;
	/**
	 * Local file name that capture, crop and decode all resolve through PhotoUtil.getLocalPicUri,
	 * so it must name the license being edited before a picker is launched.
	 */
	private String imageFileName;
	private final String drivingLicenseFileName = "jiashizheng.jpg";//驾驶证文件名称
	private final String travelLicenseFileName = "xingshizheng.jpg";//行驶证文件名称
	/**
	 * Exactly one of these two flags is set by a photo click; results and the upload callback read
	 * them to decide which license the image belongs to.
	 */
	private boolean pickingDrivingLicense = false;//正在选择驾驶证图片
	private boolean pickingTravelLicense = false;//正在选择行驶证图片
	/**
	 * Menu labels looked up by index in photoMenuListener, so the index in a dialog's value must
	 * fall inside this list.
	 */
	private List<String> photoMenuItems = new ArrayList<String>();
	private List<String> extraOptions = new ArrayList<String>();
	
	/**
	 * Current picture URLs, seeded from the login entity, handed to PhotoSelectDialog and replaced
	 * by each successful upload.
	 */
	private String drivingLicenseUrl = "";//驾驶证照片Url
	private String travelLicenseUrl = "";//行驶证照片Url
	public LoginBackEntity loginEntity;
	/**
	 * Per-type lists of licenses for the next submission; an upload leaves a single entry in its
	 * list, and commit falls back to login data when a list is empty.
	 */
	private List<LicenseListEntity> drivingLicenseList = new ArrayList<LicenseListEntity>();
	private List<LicenseListEntity> travelLicenseList = new ArrayList<LicenseListEntity>();
	/**
	 * Merged list sent by submitDriverVerify; it is cleared in the verify callback after a
	 * successful response.
	 */
	private List<LicenseListEntity> allLicenseList = new ArrayList<LicenseListEntity>();
	/**
	 * Scratch entity, replaced with a new instance before each use so entries already added to a
	 * list are not changed.
	 */
	private LicenseListEntity currentLicense = new LicenseListEntity();
	private List<LicenseEntity> licenseEntities = new ArrayList<LicenseEntity>();//登录信息中的证件列表
	/**
	 * Set from server status "2"; an approved license locks its photo and, for the driving
	 * license, the province picker.
	 */
	private boolean drivingLicenseApproved = false, travelLicenseApproved = false;//默认未审核通过。
	private String plateProvince = "";//省份
	private String plateNumber =  "";//车牌号

	public static DriverCertificateFragment newInstance() {
		DriverCertificateFragment fragment = new DriverCertificateFragment();
		return fragment;
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		// Changes how the plate text is displayed through MaskTransformation; getText still
		// returns the typed characters used at commit.
		plateNumberEdit.setTransformationMethod(new MaskTransformation());
		loginEntity = AppUtils.getLoginEntity();
		// Clearing here keeps uploads from an earlier initView pass from leaking into this one.
		drivingLicenseList.clear();
		travelLicenseList.clear();
		//老司机，登录情况下
		if(loginEntity != null && loginEntity.data != null && loginEntity.data.licenseList.size() > 0)
		{
			for(int h = 0; h < loginEntity.data.licenseList.size(); h++)
			{
				Log.e("登录是否返回了基本信息给我:","名称:" + loginEntity.data.licenseList.get(h).license_type_desc + "; Url:"+ loginEntity.data.licenseList.get(h).picture_url);
				// Licenses are matched by their description text; if two entries share a type, the
				// later one wins.
				if("驾驶证".equals(loginEntity.data.licenseList.get(h).license_type_desc))
				{
					drivingLicenseUrl = loginEntity.data.licenseList.get(h).picture_url;
					drivingLicenseImage.setDefaultImage(R.drawable.jiashizheng);
					drivingLicenseImage.setImageUrl(loginEntity.data.licenseList.get(h).picture_url);
				}
				if("行驶证".equals(loginEntity.data.licenseList.get(h).license_type_desc))
				{
					travelLicenseUrl = loginEntity.data.licenseList.get(h).picture_url;
					travelLicenseImage.setDefaultImage(R.drawable.xingshizheng);
					travelLicenseImage.setImageUrl(loginEntity.data.licenseList.get(h).picture_url);
				}
			}
		}

		if(loginEntity != null && loginEntity.data != null)
		{
			// licenseEntities is added to, never cleared, and feeds the status labels below.
			licenseEntities.addAll(loginEntity.data.licenseList); 
			if (!StringUtil.isBlank(loginEntity.data.car_number)) 
			{
				// The stored number is split at a fixed two-character prefix, e.g. "XY1234" gives
				// province "XY" and plate "1234"; a shorter value would make substring throw.
				plateProvince = (loginEntity.data.car_number).substring(0, 2);
				plateNumber = (loginEntity.data.car_number).substring(2, (loginEntity.data.car_number).length());
				provinceButton.setText(plateProvince);
				plateNumberEdit.setText(plateNumber);
			}
		}
		showLicenseStatus(licenseEntities);
		layoutInflater = LayoutInflater.from(activity);
		photoMenuItems.add("拍照");
		photoMenuItems.add("相册");
	}
	
	/**
	 * 显示认证信息审核情况
	 * @param licenses
	 */
	public void showLicenseStatus(List<LicenseEntity> licenses)
	{
		// An empty list shows both licenses as not uploaded and leaves both unapproved, so both
		// photos stay editable.
		if(licenses.size() > 0)
		{
			for(int i = 0; i < licenses.size(); i++)
			{
				if("驾驶证".equals(licenses.get(i).license_type_desc))
				{
					// Status "1" means pending, "2" approved and "3" rejected; any other value
					// leaves the label and flag as they were.
					if("1".equals(licenses.get(i).status))
					{
						drivingLicenseStatus.setText("待审核");
						drivingLicenseApproved = false;
					}
					else if("2".equals(licenses.get(i).status))
					{
						drivingLicenseStatus.setText("审核通过");
						drivingLicenseApproved = true;
						
					}
					else if("3".equals(licenses.get(i).status))
					{
						drivingLicenseStatus.setText("审核不通过");
						drivingLicenseApproved = false;
					}
				}
				if("行驶证".equals(licenses.get(i).license_type_desc))
				{
					if("1".equals(licenses.get(i).status))
					{
						travelLicenseStatus.setText("待审核");
						travelLicenseApproved = false;
					}
					else if("2".equals(licenses.get(i).status))
					{
						travelLicenseStatus.setText("审核通过");
						travelLicenseApproved = true;
						
					}
					else if("3".equals(licenses.get(i).status))
					{
						travelLicenseStatus.setText("审核不通过");
						travelLicenseApproved = false;
					}
				}
			}
			// The commit label changes only when both are approved; nothing resets it here when
			// they are not.
			if(drivingLicenseApproved && travelLicenseApproved)
			{
				commitButton.setText("已通过");
			}
		}
		else
		{
			drivingLicenseStatus.setText("未上传");
			travelLicenseStatus.setText("未上传");
			drivingLicenseApproved = false;
			travelLicenseApproved = false;
		}
	}

	/**
	 * 选择省份的响应
	 */
	private BaseDialog.OnDialogClickListener provinceChoiceListener = new BaseDialog.OnDialogClickListener() {
		@Override
		public void onDialogClick(BaseDialog dialog, int which, String plateProvince) {
			// A which of 0 is ignored; any other value applies the chosen province and switches
			// its text to the color_000000 resource.
			if (which != 0) {
				provinceButton.setText(plateProvince);
				provinceButton.setTextColor(getResources().getColor(R.color.color_000000));
			}
		}
	};

	/**
	 * 拍照/相册菜单的响应
	 */
	private BaseDialog.OnDialogClickListener photoMenuListener = new BaseDialog.OnDialogClickListener() {
		@Override
		public void onDialogClick(BaseDialog dialog, int which, String value) {
			if (which != 0) {
				// value is parsed as a decimal index into photoMenuItems; the gallery label
				// launches the picker with false, and any other label launches it with true.
				if ("相册".equals(photoMenuItems.get(Integer.parseInt(value)))) {
					cameraHelper = new PhotoHelper(activity);
					cameraHelper.launchPicker(false, 1, imageFileName);
				} else {
					cameraHelper = new PhotoHelper(activity);
					cameraHelper.launchPicker(true, 1, imageFileName);
				}
			}
		}
	};
	@Override
	@OnClick({R.id.ll_content,R.id.iv_pic,R.id.iv_pic2,R.id.b_province, R.id.bt_commit})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_content:
			ToastUtils.hideSoftInput(activity);
			break;
		case R.id.b_province:
			// The province can only be changed while the driving license is not approved.
			if(!drivingLicenseApproved)
			{
				LicensePlateDialog licensePlateDialog = new LicensePlateDialog(activity);
				licensePlateDialog.show();
				licensePlateDialog.setTitle("请选择车辆信息");
				licensePlateDialog.setOkText("确定");
				licensePlateDialog.setCancelText("取消");
				licensePlateDialog.setButtonVisibility(View.VISIBLE, View.VISIBLE);
				// 请选择省份
				licensePlateDialog.setListener(provinceChoiceListener);
			}
			break;
		case R.id.iv_pic:
			if(!drivingLicenseApproved)
			{
				// Flags and file name are set before the dialog opens, because every later result
				// callback depends on them.
				pickingDrivingLicense = true;
				pickingTravelLicense = false;
				imageFileName = drivingLicenseFileName;
				PhotoSelectDialog dialog = new PhotoSelectDialog(activity, imageFileName, drivingLicenseUrl);
				dialog.show();
				dialog.setTitle("");
				dialog.setOnPhotoSelectListener(new PhotoSelectDialog.PhotoChoiceListener() {// 照片选择
					@Override
					public void onSelect(int value) {
						// 拍照
						if (value == 0) {
							cameraHelper = new PhotoHelper(activity);
							cameraHelper.launchPicker(true, 1, imageFileName);
							
							// 相册
						} else if (value == 1) {
							cameraHelper = new PhotoHelper(activity);
							cameraHelper.launchPicker(false, 1, imageFileName);
						}
					}
				});
			}
			break;
		case R.id.iv_pic2:
			if(!travelLicenseApproved)
			{
				pickingDrivingLicense = false;
				pickingTravelLicense = true;
				imageFileName = travelLicenseFileName;
				PhotoSelectDialog dialog = new PhotoSelectDialog(activity, imageFileName, travelLicenseUrl);
				dialog.show();
				dialog.setTitle("");
				dialog.setOnPhotoSelectListener(new PhotoSelectDialog.PhotoChoiceListener() {// 照片选择
					@Override
					public void onSelect(int value) {
						// 拍照
						if (value == 0) {
							cameraHelper = new PhotoHelper(activity);
							cameraHelper.launchPicker(true, 1, imageFileName);
							
							// 相册
						} else if (value == 1) {
							cameraHelper = new PhotoHelper(activity);
							cameraHelper.launchPicker(false, 1, imageFileName);
						}
					}
				});
			}
			
			break;
		case R.id.bt_commit:
			if(!drivingLicenseApproved || !travelLicenseApproved)//有一个不是审核通过的状态，所有信息重新提交审核
			{
				// The plate is trimmed first, so a plate of only spaces counts as blank.
				if (StringUtil.isBlank(plateNumberEdit.getText().toString().trim())) {
					ToastUtils.showToast(activity, "请输入车牌号");
					return;
				}
				if (StringUtil.isBlank(plateNumberEdit.getText().toString().trim())) {
					ToastUtils.showToast(activity, "请输入车牌号");
					return;
				}
				// The province text is joined to the upper-cased plate, e.g. "XY" and " ab123 "
				// become "XYAB123".
				String car_number = provinceButton.getText().toString().trim() + plateNumberEdit.getText().toString().trim().toUpperCase();

				// Province and plate are cached under separate keys; the cached plate is trimmed
				// but keeps its original case.
				CacheUtil.putString2(activity, "authenticationCarAreaNumber", provinceButton.getText().toString().trim());//缓存车牌
				CacheUtil.putString2(activity, "authenticationCarNumber", plateNumberEdit.getText().toString().trim());//缓存车牌
				
				if(drivingLicenseList.size()>0)//本页新上传的驾驶证
				{
					allLicenseList.addAll(drivingLicenseList);
				}
				else
				{
					// With no upload on this page, the driving license entries from the login data
					// are reused; if there are none, submission stops with a toast.
					if(loginEntity != null && loginEntity.data != null && loginEntity.data.licenseList.size() > 0)
					{
						for(int i = 0; i < loginEntity.data.licenseList.size(); i++)
						{
							if("驾驶证".equals(loginEntity.data.licenseList.get(i).license_type_desc))
							{
								currentLicense = new LicenseListEntity();
								currentLicense.license_type = loginEntity.data.licenseList.get(i).license_type;
								// Long.parseLong throws NumberFormatException if the stored
								// license_id is not a plain number.
								currentLicense.license_id = Long.parseLong(loginEntity.data.licenseList.get(i).license_id);
								currentLicense.picture_url = loginEntity.data.licenseList.get(i).picture_url;
								drivingLicenseList.add(currentLicense);
								allLicenseList.addAll(drivingLicenseList);
							}
						}
						if(drivingLicenseList.size() <= 0)
						{
							ToastUtils.showToast(activity, "驾驶证照片不完整");
							return;
						}
					}
					else
					{
						ToastUtils.showToast(activity, "驾驶证照片不完整");
						return;
					}
				}
				
				// Same fallback as above for the vehicle license: a new upload first, then login
				// data, else stop.
				if(travelLicenseList.size() > 0)
				{
					allLicenseList.addAll(travelLicenseList);
				}
				else
				{
					if(loginEntity != null && loginEntity.data != null && loginEntity.data.licenseList.size() > 0)
					{
						for(int i = 0; i < loginEntity.data.licenseList.size(); i++)
						{
							if("行驶证".equals(loginEntity.data.licenseList.get(i).license_type_desc))
							{
								currentLicense = new LicenseListEntity();
								currentLicense.license_type = loginEntity.data.licenseList.get(i).license_type;
								currentLicense.license_id = Long.parseLong(loginEntity.data.licenseList.get(i).license_id);
								currentLicense.picture_url = loginEntity.data.licenseList.get(i).picture_url;
								travelLicenseList.add(currentLicense);
								allLicenseList.addAll(travelLicenseList);
							}
						}
						if(travelLicenseList.size() <= 0)
						{
							ToastUtils.showToast(activity, "行驶证照片不完整");
							return;
						}
					}
					else
					{
						ToastUtils.showToast(activity, "行驶证照片不完整");
						return;
					}
				}
				for(int m = 0; m < allLicenseList.size(); m++)
				{
					Log.e("最后请求时候传给后台的资源名称和Url000000地址为:", "类型："+allLicenseList.get(m).license_type+ "URl:"+allLicenseList.get(m).picture_url);
				}
				if(allLicenseList.size()<=0)
				{
					ToastUtils.showToast(activity, "请上传照片");
				}
				// The request carries the combined plate string and the merged license list.
				submitDriverVerify(car_number, allLicenseList);
			}
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 101 is a camera capture, compressed off the
		// main thread by ImageProcessTask. 102 is a gallery pick taken straight from PhotoHelper's
		// results. 1000 to 1003 start a crop. 1004 and 1005 receive the cropped file and upload
		// it.
		switch (requestCode) {
		case 101: // 拍照技术相关
			if (Activity.RESULT_OK == resultCode) {
				new ImageProcessTask().execute();
			}
			break;
		case 102:// 相册
			if (Activity.RESULT_OK == resultCode) {
				// Only the first returned path is used, from the PhotoHelper instance that
				// launched the picker.
				List<String> results = cameraHelper.collectResults(data);
				if (results.size() > 0) {
					showLoading("", "图片处理中，请稍等...", uploadCancelListener);
					// The selection is decoded through decodeSampledBitmap and uploaded directly,
					// with no crop step.
					photoBitmap = PhotoUtil.decodeSampledBitmap(results.get(0));
					// The two checks run in order; each one clears the other flag, so at most one
					// upload starts.
					if(pickingDrivingLicense)//选择了驾驶证照片
					{
						pickingTravelLicense = false;
						imageFileName = drivingLicenseFileName;
						uploadPhoto(photoBitmap);
					}
					if(pickingTravelLicense)//选择了行驶证照片
					{
						pickingDrivingLicense = false;
						imageFileName = travelLicenseFileName;
						uploadPhoto(photoBitmap);
					}
				}
			}
			break;
		case 1000://照片选择完成后，进行裁剪的匹配或选择
			// A gallery result without a data Uri is ignored; otherwise the picked image is
			// cropped into the local file for imageFileName.
			if (data != null&& data.getData() != null && resultCode == Activity.RESULT_OK) {
				// The 3:2 aspect matches the 600x400 output size (600/400 = 1.5), and the result
				// returns as 1004.
				PhotoUtil.cropImage(
						activity, 
						data.getData(), 
						PhotoUtil.getLocalPicUri(activity, imageFileName), 
						3, 
						2, 
						600, 
						400, 
						1004);
				PhotoUtil.getBitmapFromUri(activity,PhotoUtil.getLocalPicUri(activity,imageFileName));
			}
			break;
		case 1001:
			if (data != null && data.getData() != null && resultCode == Activity.RESULT_OK) {
				// Same 3:2 crop at 150x100 (150/100 = 1.5), also returning as 1004.
				PhotoUtil.cropImage(
						activity, 
						data.getData(), 
						PhotoUtil.getLocalPicUri(activity,
								imageFileName), 
						3, 
						2, 
						150, 
						100, 
						1004);
				
				PhotoUtil.getBitmapFromUri(activity,PhotoUtil.getLocalPicUri(activity,imageFileName));
			}
			break;
		case 1002:
			if (resultCode == Activity.RESULT_OK) {
				// The camera image already sits in the local file, so it is both the crop source
				// and its destination.
				PhotoUtil.cropImage(
						activity, 
						PhotoUtil.getLocalPicUri(activity,imageFileName), 
						PhotoUtil.getLocalPicUri(activity,imageFileName), 
						3,  
						2, 
						600, 
						400, 
						1004);
				PhotoUtil.getBitmapFromUri(activity,PhotoUtil.getLocalPicUri(activity,imageFileName));
			}
			break;
		case 1003:
			if (resultCode == Activity.RESULT_OK) {
				// Small 150x100 crop of the local file, returning as 1005 so it is handled as a
				// thumbnail.
				PhotoUtil.cropImage(
						activity, 
						PhotoUtil.getLocalPicUri(activity,imageFileName), 
						PhotoUtil.getLocalPicUri(activity,imageFileName), 
						3,
						2, 
						150, 
						100, 
						1005);
				PhotoUtil.getBitmapFromUri(activity,PhotoUtil.getLocalPicUri(activity,imageFileName));
			}
			break;
		case 1004:
			// Reads the cropped file back for whichever license is being picked and uploads it.
			if(PhotoUtil.getLocalPicUri(activity,imageFileName) != null){
			photoBitmap = PhotoUtil.getBitmapFromUri(
					activity, 
					PhotoUtil.getLocalPicUri(activity, imageFileName));
			
			if(pickingDrivingLicense)//选择了驾驶证照片
			{
				pickingTravelLicense = false;
				imageFileName = drivingLicenseFileName;
				uploadPhoto(photoBitmap);
			}
			if(pickingTravelLicense)//选择了行驶证照片
			{
				pickingDrivingLicense = false;
				imageFileName = travelLicenseFileName;
				uploadPhoto(photoBitmap);
			}
		}
		break;
	case 1005:
		if(PhotoUtil.getLocalPicUri(activity,imageFileName) != null){
			// The thumbnail crop is uploaded the same way as 1004, but is held in thumbBitmap.
			thumbBitmap = PhotoUtil.getBitmapFromUri(
					activity, 
					PhotoUtil.getLocalPicUri(activity,imageFileName));
			if(pickingDrivingLicense)//选择了驾驶证照片
			{
				pickingTravelLicense = false;
				imageFileName = drivingLicenseFileName;
				uploadPhoto(thumbBitmap);
			}
			if(pickingTravelLicense)//选择了行驶证照片
			{
				pickingDrivingLicense = false;
				imageFileName = travelLicenseFileName;
				uploadPhoto(thumbBitmap);
			}
		}
		break;
	default:
		break;
	}
}
	/**
	 * 提交司机认证信息
	 * @param car_number
	 * @param _licenseList
	 */
	private void submitDriverVerify(String car_number,List<LicenseListEntity> _licenseList)
	{
		// Backing out of the loading dialog cancels the verify request through
		// driverVerifyCancelListener.
		showLoading("", "提交确认中，请稍等...", driverVerifyCancelListener);
		DriverVerifyEntity driverVerifyInfo = new DriverVerifyEntity();
		driverVerifyInfo.car_number = car_number;
		driverVerifyInfo.licenseList.addAll(_licenseList);
		// A pending verify request to the same URL is cancelled first, so only the newest
		// submission gets an answer.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgUser/driverVerify"));
		NetworkRequest.postRequest(
				1, 
				ApiUrls.buildUrl("ytgUser/driverVerify"), 
				ApiUrls.buildUrl("ytgUser/driverVerify"), 
				driverVerifyInfo.toString(), 
				driverVerifyCallback,
				LoginBackEntity.class
		);
	}
	/**
	 * 司机认证信息提交接口回调
	 */
	private RequestCallback<LoginBackEntity> driverVerifyCallback = new RequestCallback<LoginBackEntity>( ApiUrls.buildUrl("ytgUser/driverVerify")) {
		@Override
		public void handleError(VolleyError error) {
			dismissLoading();
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(LoginBackEntity response) {
			dismissLoading();
			
			if (response != null) {
				if (response.requestSuccess(activity, response.msg, true)) {
					if(response.data.licenseList != null)
					{
						allLicenseList.clear();//清空
						//保存认证信息到本地，状态更新；
						AppUtils.saveLoginEntity(response);
						if(response.data.licenseList.size() > 0)//有证件列表
						{
							for(int j = 0; j < response.data.licenseList.size(); j++)
							{
								if("驾驶证".equals(response.data.licenseList.get(j).license_type_desc))
								{
									// The label shows the server's status_desc text directly, not
									// the local 1/2/3 mapping used in showLicenseStatus.
									drivingLicenseStatus.setText("" + response.data.licenseList.get(j).status_desc);
								}
								if("行驶证".equals(response.data.licenseList.get(j).license_type_desc))
								{
									travelLicenseStatus.setText("" + response.data.licenseList.get(j).status_desc);
								}
							}
						}
						ToastUtils.showToast(activity, "上传成功！");
					}
				}
			}
		}

	};
	/**
	 * Cancels the verify request by URL, the same key used when it was sent.
	 */
	private LoadingDialog.BackPressedListener driverVerifyCancelListener = new LoadingDialog.BackPressedListener() {
		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgUser/driverVerify"));
		}
	};
	/**
	 * 将照片上传到服务器
	 * @param bitmap
	 */
	private void uploadPhoto(Bitmap bitmap) {
		// Compression, encoding and sending happen in one try; any exception is only printed, and
		// no request is sent.
		try {
			UploadEntity uploadEntity = new UploadEntity();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The bitmap is written as PNG into memory, so the upload size follows the decoded
			// bitmap's pixel size.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			baos.close();
			byte[] buffer = baos.toByteArray();
			Log.i("wan", "图片的大小："+buffer.length);
			// Base64.DEFAULT output includes line breaks; the encoded string goes into
			// picture_str.
			String base64Icon = Base64.encodeToString(buffer, 0, buffer.length, Base64.DEFAULT);
			Log.e("请求了几次接口", ""+imageFileName);
			uploadEntity.picture_str = base64Icon;
			Log.e("测试横竖屏拍照转成base64后长度", ""+base64Icon.length());
			//请求上传接口
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgUser/upload"));
			NetworkRequest.postRequest(
					3, 
					ApiUrls.buildUrl("ytgUser/upload"), 
					ApiUrls.buildUrl("ytgUser/upload"), 
					uploadEntity.toString(), 
					uploadCallback,
					UploadBackEntity.class
			);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Replaced each time a picker launches; results for 101 and 102 must be read from that same
	 * instance.
	 */
	PhotoHelper cameraHelper = null;
	/**
	 * 异步处理拍照得到的图片
	 */
	class ImageProcessTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			// The loading dialog stays up until the upload callback dismisses it; backing out
			// cancels the upload.
			showLoading("", "图片处理中，请稍等...", uploadCancelListener);
		}

		/**
		 * 进行拍照处理
		 * @param params
		 * @return
		 */
		@Override
		protected String doInBackground(Void... params) {
			return capturePhoto(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onPhotoCaptured(result);
		}

		/**
		 * 进行图片压缩处理
		 * @return
		 */
		protected String capturePhoto(Void... params) {
			// Compresses the captured file named by imageFileName and returns its path; a blank
			// path means nothing is uploaded.
			return cameraHelper.compressCapturedImage(imageFileName);
		}

		protected void onPhotoCaptured(String resultPath) {
			if (!StringUtil.isBlank(resultPath)) {
				
				//将file下载的图片解析成bitmap图片
				photoBitmap = PhotoUtil.decodeSampledBitmap(resultPath);
				Log.e("拍照返回回来的bitmap大小", photoBitmap.getRowBytes() * photoBitmap.getHeight()+"");
				// Each branch waits two seconds before uploading; at most one branch runs, because
				// the first clears the second flag.
				if(pickingDrivingLicense)//选择了驾驶证照片
				{
					pickingTravelLicense = false;
					imageFileName = drivingLicenseFileName;
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					uploadPhoto(photoBitmap);
				}
				if(pickingTravelLicense)//选择了行驶证照片
				{
					pickingDrivingLicense = false;
					imageFileName = travelLicenseFileName;
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					uploadPhoto(photoBitmap);
				}
			}
		}
	}
	
	/**
	 * 取消后，取消上传照片请求
	 */
	private LoadingDialog.BackPressedListener uploadCancelListener = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgUser/upload"));
		}
	};
	/**
	 * Keyed to the upload URL, the same key used to cancel uploads.
	 */
	private RequestCallback<UploadBackEntity> uploadCallback = new RequestCallback<UploadBackEntity>(ApiUrls.buildUrl("ytgUser/upload")) {

		@Override
		public void handleError(VolleyError error) {
			dismissLoading();
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity,R.string.str_net_request_error));

		}

		@Override
		public void handleResponse(UploadBackEntity response) {
			dismissLoading();
			if (response != null&& response.requestSuccess(activity,response.msg, true)) {
				// A new entity per response, so the entry stored in a list is not shared with a
				// later upload.
				currentLicense = new LicenseListEntity();
				if(pickingDrivingLicense)//选择了驾驶证照片
				{
					// The list is cleared before adding, so each license type holds only the
					// latest uploaded URL.
					drivingLicenseList.clear();
					drivingLicenseUrl = response.data.picture_url;
					currentLicense.picture_url = drivingLicenseUrl;
					// Driving licenses are tagged type "2" and vehicle licenses "3" in the
					// submitted list.
					currentLicense.license_type = "2";
					drivingLicenseList.add(currentLicense);
					Log.e("返回地址：", "PicUrl：" + drivingLicenseUrl);
					drivingLicenseImage.setDefaultImage(R.drawable.jiashizheng);
					// Shows the bitmap that was just sent instead of loading it back from the
					// returned URL.
					drivingLicenseImage.setImageBitmap(photoBitmap);
					
				}
				if(pickingTravelLicense)//选择了行驶证照片
				{
					travelLicenseList.clear();
					travelLicenseUrl = response.data.picture_url;
					currentLicense.picture_url = travelLicenseUrl;
					currentLicense.license_type = "3";//行驶证的类型为3
					travelLicenseList.add(currentLicense);
					travelLicenseImage.setDefaultImage(R.drawable.xingshizheng);
					travelLicenseImage.setImageBitmap(photoBitmap);
					Log.e("返回地址：", "PicUrl2：" + travelLicenseUrl);
				}
			}else{
				ToastUtils.showToast(activity, AppUtils.getStringRes(activity,R.string.str_net_request_error));
			}
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch event to the view's normal handling.
		return false;
	}

}
