/*
 * Collects a container number, typed or scanned, and queries inspection documents for it together
 * with the logged-in user's phone number. A query tap uppercases the input and checks it with
 * ContainerNumberValidator; a number that fails can still be sent after the user confirms a
 * dialog. queryInspectDoc shows a cancellable loading dialog and posts the request, whose reply
 * reaches queryCallback; on success the records are copied into queryResult and handed to
 * InspectionOrderListActivity under "queresponse". Backing out of the loading dialog cancels the
 * request by its URL.
 */
package com.mellerex.transporttruck.activity.affairs;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.libs.utils.StringUtils;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.entity.affairs.QueryInspectDocBackEntity;
import com.mellerex.transporttruck.entity.affairs.QueryInspectDocEntity;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.ContainerNumberValidator;
import com.mellerex.transporttruck.util.MaskTransformation;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;
import com.mellerex.transporttruck.view.dialog.MessageDialog;

public class InspectionOrderQueryActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {

	@ViewInject(R.id.tv_title)
	private TextView titleView;
	
	@ViewInject(R.id.et_orderNumber)
	private EditText orderNumberView;
	
	/**
	 * Reused across queries and cleared before each fill, so results never pile up from earlier
	 * searches.
	 */
	private QueryInspectDocBackEntity queryResult;
	
	/**
	 * Keeps its initial value when no login data is available, and is passed with every query.
	 */
	private String phoneNo = "";
	
	private String containerNo = "";
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_inspection_order_query;
	}

	@Override
	public void initViews() {
		setLeftListener(this);
		titleView.setText("查验单证");
		queryResult = new QueryInspectDocBackEntity();//保存数据
		
		// 获取登陆返回的信息
		loginInfo = AppUtils.getLoginEntity();
		if (loginInfo != null && loginInfo.data != null) 
		{
			phoneNo = loginInfo.data.phone;
		}
		// The field displays its text through MaskTransformation; getText still returns the typed
		// characters, which are what gets validated and sent.
		orderNumberView.setTransformationMethod(new MaskTransformation());
	}
	
	@Override
	public void onBackClick() {
		onBackPressed();
	}
	
	
	@Override
	@OnClick({R.id.b_orderNumber_scan,R.id.b_query})
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) 
		{
			case R.id.b_orderNumber_scan://箱号扫描可以进入界面
			{				
				// 打开扫描界面扫描二维码
				Intent openCameraIntent = new Intent();
				openCameraIntent.setClass(this, MipcaActivityCapture.class);
				openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Request code 1 pairs this launch with the case 1 branch of onActivityResult.
				startActivityForResult(openCameraIntent, 1);
				break;
			}
			case R.id.b_query://点击查询按钮，判断是否有内容或者是否符合集装标注，然后查询数据
			{	
				if(StringUtils.isEmpty(orderNumberView.getText().toString()))
				{
					ToastUtils.showToast(activity, "箱号为空!");
				}
				else
				{
					// Uppercasing first means lowercase input such as "abcu" is checked as "ABCU".
					if(!ContainerNumberValidator.isValid(orderNumberView.getText().toString().toUpperCase()))
					{
						final MessageDialog dialog = new MessageDialog(activity);
						dialog.show();
						dialog.setTitleBarHidden(true);
						dialog.setContent("您输入的集装箱号不符合国标标准，是否忽略？");
						dialog.setOkText("确认");
						dialog.setCancelText("取消");
						dialog.setContentGravity(Gravity.CENTER);
						dialog.setListener(new BaseDialog.OnDialogClickListener() {
							@Override
							public void onDialogClick(BaseDialog dialog,int which, String content) 
							{
								// A which value of 1 proceeds: the text is read again at this
								// point and sent without revalidation, while any other value only
								// closes the dialog.
								if (which == 1) 
								{
									dialog.dismiss();
									containerNo = orderNumberView.getText().toString().toUpperCase();
									queryInspectDoc(containerNo,phoneNo);
								} 
								else 
								{
									dialog.dismiss();	
								}
							}
						});

					}
					else {
						containerNo = orderNumberView.getText().toString().toUpperCase();
						queryInspectDoc(containerNo, phoneNo);
					}	
					
					
				}
				break;
			}
			default:
				break;

		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// 扫描二维码回传
		switch (requestCode)
		{
		case 1:
			if (resultCode == RESULT_OK)
			{
				Bundle bundle = intent.getExtras();
				String scanResult = bundle.getString("result");
				// Fills the field only; the user still has to tap query to search.
				orderNumberView.setText(scanResult);
			}
			break;
		}
	}
	
	
	
	
	private RequestCallback<QueryInspectDocBackEntity> queryCallback = new RequestCallback<QueryInspectDocBackEntity>(ApiUrls.buildUrl("ygx/queryInspectDoc")) {

		@Override
		public void handleResponse(QueryInspectDocBackEntity response) 
		{
			dismissDialog();
			// The callback proceeds only when requestSuccess accepts the reply and data is
			// present; otherwise the server's msg is toasted, and a null response only closes the
			// loading dialog.
			if (response != null && response.requestSuccess(activity, response.msg, true) && response.data != null) 
			{
				queryResult.data.clear();
				queryResult.data.addAll(response.data);
				
				// 跳转到订单列表
				Intent intent = new Intent();
				intent.setClass(activity, InspectionOrderListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("queresponse", queryResult);
				intent.putExtras(bundle);
				startActivity(intent);
				
			} 
			else if (response != null) 
			{
				ToastUtils.showToast(activity, response.msg);
			}
		}

		@Override
		public void handleError(VolleyError error) 
		{
			// Network failures close the dialog and show a generic error string instead of a
			// server message.
			dismissDialog();
			ToastUtils.showToast(activity, getResources().getString(R.string.str_net_request_error));
		}
	};
	
	private LoadingDialog.BackPressedListener loadingCancelListener = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			// 如果取消，取消查询请求
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("ygx/queryInspectDoc"));
		}
	};
	
	private void queryInspectDoc(String cntrNo, String phoneNo) 
	{
		showWaitDialog("", "加载数据中，请稍等...", loadingCancelListener);
		QueryInspectDocEntity entit = new QueryInspectDocEntity();
		entit.cntrNo = cntrNo;
		entit.phoneNo = phoneNo;
		
		
		// 发出请求
		// 取消之前请求
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("ygx/queryInspectDoc"));
		NetworkRequest.postRequest(1, ApiUrls.buildUrl("ygx/queryInspectDoc"),
				ApiUrls.buildUrl("ygx/queryInspectDoc"), entit.toString(),
				queryCallback, QueryInspectDocBackEntity.class);
	}
	
	

}
