/*
 * Collects a container, booking or bill number, posts it with the signed-in user's phone to the
 * tracking endpoint, and routes the answer to a list or a detail screen. initViews pre-fills the
 * fields from intent extras. onClick validates input and either starts a query or opens the
 * scanner, and onActivityResult copies a scanned value back into the matching field.
 * queryContainer shows a wait dialog whose back press cancels the request, and queryCallback
 * closes that dialog and opens the next screen. queryResult is one shared object that each
 * successful response refills.
 */
package com.mellerex.transporttruck.activity.affairs;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.libs.utils.StringUtils;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.entity.affairs.QueryTrackCntrInfoBackEntity;
import com.mellerex.transporttruck.entity.affairs.QueryTrackCntrInfoEntity;
import com.mellerex.transporttruck.util.ContainerNumberValidator;
import com.mellerex.transporttruck.util.MaskTransformation;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;
import com.mellerex.transporttruck.view.dialog.MessageDialog;

/**
 * Container tracking screen. It looks up tracking data by exactly one of three numbers: container,
 * booking or bill. The back arrow and onBackClick both just leave the screen.
 */
public class ContainerTrackingQueryActivity extends
		InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback{

	@ViewInject(R.id.tv_title)
	private TextView title;
	@ViewInject(R.id.et_boxNumber)
	private EditText boxNumberInput;
	@ViewInject(R.id.et_orderTankNumber)
	private EditText orderTankNumberInput;
	@ViewInject(R.id.et_pakageOrderNumber)
	private EditText packageOrderNumberInput;
	

	/**
	 * Created in initViews and reused across queries; each successful response clears and refills
	 * its data list before it is handed to the next screen.
	 */
	private QueryTrackCntrInfoBackEntity queryResult =null;
	/**
	 * Holds the upper-cased number last sent, and queryType records which field it came from: 1
	 * container, 2 booking, 3 bill.
	 */
	private String lastQueryNo = "";
    private int queryType = 0;
    

	/**
	 * Stays empty when no login info is present, and is then sent as an empty phone number.
	 */
	private String phoneNo ="";
	public String cntrNo = "";
	public String bookingNo = "";
	private int state = 0;

	@Override
	public int getLayoutId() {
		return R.layout.activity_container_tracking_main;
	}

	@Override
	public void initViews() {
		super.setLeftListener(this);
		title.setText("集装箱追踪");
		queryResult= new QueryTrackCntrInfoBackEntity();
		 // Either extra may be absent, which gives null; the blank checks below then leave the
		 // fields empty.
		 cntrNo = getIntent().getStringExtra("cntrNo");
		 bookingNo = getIntent().getStringExtra("bookingNo");
		 if(loginInfo!=null &&loginInfo.data!=null){
			 phoneNo = loginInfo.data.phone;
		 }
		// A TransformationMethod only changes how text is drawn, so getText() in onClick still
		// returns the characters as typed.
		boxNumberInput.setTransformationMethod(new MaskTransformation());
		orderTankNumberInput.setTransformationMethod(new MaskTransformation());
		packageOrderNumberInput.setTransformationMethod(new MaskTransformation());

		if(!StringUtil.isBlank(cntrNo)){
			boxNumberInput.setText(cntrNo);
		}
		if(!StringUtil.isBlank(bookingNo)){
			orderTankNumberInput.setText(bookingNo);
		}
		// A caller passing from=2 supplies the number under "onedata". It overwrites any container
		// number set above, and the cursor is moved to its end so the user can keep typing.
		if(2==getIntent().getIntExtra("from", 0)){
			   bookingNo =getIntent().getExtras().getString("onedata");
           boxNumberInput.setText(bookingNo);
          ToastUtils.moveCursorToEnd(boxNumberInput);
		}
	}
	@Override 
	public void onBackClick() {
		onBackPressed();
	}
	@Override
	@OnClick({ R.id.b_query_box, R.id.b_query_tank, R.id.b_query_package,R.id.b_boxNumber_scan,
		R.id.b_orderNumber_scan, R.id.b_pakageNumber_scan })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.b_query_box:
			// Only emptiness is checked here; the number is upper-cased before validation and
			// before sending, so lower-case input is both checked and sent in capitals.
			if (StringUtils.isEmpty(boxNumberInput.getText().toString())) {
				ToastUtils.showToast(activity, "请输入对应的箱号");
			}else if(!ContainerNumberValidator.isValid(boxNumberInput.getText().toString().toUpperCase())){
				MessageDialog dialog = new MessageDialog(activity);
				dialog.show();
				dialog.setTitleBarHidden(true);
				dialog.setContent("您输入的集装箱号不符合国标标准，是否忽略？");
				dialog.setOkText("确认");
				dialog.setCancelText("取消");
				dialog.setContentGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL);
				dialog.setListener(new BaseDialog.OnDialogClickListener() {
					@Override
					public void onDialogClick(BaseDialog dialog, int index,
							String value) {
						// Index 1 sends the query exactly as the valid branch below does; any
						// other index only closes the dialog.
						if (index == 1) {
							dialog.dismiss();
							lastQueryNo = boxNumberInput.getText().toString().toUpperCase();
							queryType = 1;
							queryContainer(lastQueryNo,"","",phoneNo);
							
						}else{
							dialog.dismiss();
						}
					}
				
				});
				
			}else{
				lastQueryNo = boxNumberInput.getText().toString().toUpperCase();
				queryType = 1;
				queryContainer(lastQueryNo,"","",phoneNo);
			}
			break;
		case R.id.b_query_tank:
			// Booking and bill numbers get only an emptiness check, with no format check, and each
			// query fills just one of the three number arguments, leaving the other two empty.
			if (StringUtils.isEmpty(orderTankNumberInput.getText().toString())) {
				ToastUtils.showToast(activity, "请输入对应的订舱号");
			} else {
				lastQueryNo = orderTankNumberInput.getText().toString().toUpperCase();
				queryType = 2;
				queryContainer("",lastQueryNo,"",phoneNo);
			}
			break;
		case R.id.b_query_package:
			if (StringUtils.isEmpty(packageOrderNumberInput.getText()
					.toString())) {
				ToastUtils.showToast(activity, "请输入对应的装提单号");
			}else {
				lastQueryNo = packageOrderNumberInput.getText().toString().toUpperCase();
				queryType = 3;
				queryContainer("","",lastQueryNo,phoneNo);
			}
			break;
		// The request codes 1, 2 and 3 passed to the scanner tell onActivityResult which field to
		// fill with the scanned text.
		case R.id.b_boxNumber_scan:
			Intent openCameraIntent = new Intent();//新建一个意图对象
			openCameraIntent.setClass(this, MipcaActivityCapture.class);
			openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(openCameraIntent,1);
			
			break;
		case R.id.b_orderNumber_scan:
			openCameraIntent = new Intent();//新建一个意图对象
			openCameraIntent.setClass(this, MipcaActivityCapture.class);
			openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(openCameraIntent,2);
			break;
		case R.id.b_pakageNumber_scan:
			openCameraIntent = new Intent();//新建一个意图对象
			openCameraIntent.setClass(this, MipcaActivityCapture.class);//设置此意图的class
			openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(openCameraIntent,3);
			break;

		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case 1:
			// A result code other than RESULT_OK leaves the field untouched; on success the text
			// is read from the "result" extra.
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();//扫描到的信息
				
				boxNumberInput.setText(bundle.getString("result"));				
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();//扫描到的信息
				
				orderTankNumberInput.setText(bundle.getString("result"));					}
			break;
		case 3:
		if (resultCode == RESULT_OK) {
		
				Bundle bundle = data.getExtras();//扫描到的信息				
				packageOrderNumberInput.setText(bundle.getString("result"));					}
			break;

		default:
			break;
		}
		
	}
	/*
	 * 取消查询监听器
	 */
		private LoadingDialog.BackPressedListener cancelListener = new LoadingDialog.BackPressedListener() {
		
		@Override
		public void onBack() {
			// Cancels by the same URL the query was posted under, so a back press during the wait
			// dialog abandons the lookup.
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("ygx/queryTrackCntrInfo"));
		}
	};
	/*
	 * 查询请求回调方法
	 */
	private RequestCallback<QueryTrackCntrInfoBackEntity> queryCallback = new RequestCallback<QueryTrackCntrInfoBackEntity>(
			ApiUrls.buildUrl("ygx/queryTrackCntrInfo")) {
		@Override
		public void handleError(VolleyError error) {
			// Both callback paths close the wait dialog first so it does not stay open after the
			// request ends.
			dismissDialog();
			ToastUtils.showToast(activity, getResources().getString(R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(QueryTrackCntrInfoBackEntity response) {
			dismissDialog();
		
			// If the success check fails or data is null, the else branch below shows response.msg
			// whenever a response exists.
			if (response!=null&&response.requestSuccess(activity, response.msg, true)&&response.data!=null) {
					
					Log.e("tag_request","request finish success");	
					queryResult.data.clear();
					queryResult.data.addAll(response.data);
					
					
					// Routing by result count: two or more records open ContainerListActivity with
					// the whole result, exactly one opens ContainerDetailActivity with that record
					// under "onedata", and zero also opens the list screen, with an empty result.
					if(queryResult.data.size()>0){
						if(queryResult.data.size()>1){
							Intent intent = new Intent();
							intent.setClass(activity, ContainerListActivity.class);
							Bundle bundle = new Bundle();
//							 传递一个对象
							
							bundle.putSerializable("queresponse",queryResult);
							intent.putExtras(bundle);
							startActivity(intent);
						}else{
							Intent intent = new Intent();
							intent.setClass(activity, ContainerDetailActivity.class);
							Bundle bundle = new Bundle();
//							 传递一个对象
							
							bundle.putSerializable("onedata",queryResult.data.get(0));
							intent.putExtras(bundle);
							startActivity(intent);
						}
						
					}else{
						Intent intent = new Intent();
						intent.setClass(activity, ContainerListActivity.class);
						Bundle bundle = new Bundle();
//						 传递一个对象
						
						bundle.putSerializable("queresponse",queryResult);
						intent.putExtras(bundle);
						startActivity(intent);
					}

			}
			else{
				Log.e("tag_request","request fnish fail");
				if(response!=null){
			    	  ToastUtils.showToast(activity, response.msg);
			      }
			}
			}

		};

	private void queryContainer(String cntrNo,String bookingNo,String billNo,String phoneNo) {
			Log.e("tag_request","request data");

		// The wait dialog is shown before posting, and queryCallback dismisses it on either
		// response or error.
		showWaitDialog("", "加载数据中，请稍等...", cancelListener);
     
		// 拼装请求协议
		QueryTrackCntrInfoEntity request = new QueryTrackCntrInfoEntity();
		request.billNo = billNo;
		request.phoneNo = phoneNo;
		request.bookingNo = bookingNo;
		request.cntrNo = cntrNo;
		// Asks ESWebAccess to cancel any earlier tracking request under this URL before posting
		// the new one.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("ygx/queryTrackCntrInfo"));
		Log.i("wan", request.toString()+"");
		
		// The same URL is the address and the second argument, matching the string given to
		// cancelRequest and to queryCallback's constructor; the body is the request entity's
		// toString() output.
		NetworkRequest.postRequest(Method.POST,
				ApiUrls.buildUrl("ygx/queryTrackCntrInfo"),
				ApiUrls.buildUrl("ygx/queryTrackCntrInfo"),
				request.toString(),queryCallback,QueryTrackCntrInfoBackEntity.class);
		}

}
