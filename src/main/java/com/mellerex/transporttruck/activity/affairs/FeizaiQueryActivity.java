/*
 * Builds a tractor plate from a province prefix and a typed remainder, posts it with the user's
 * phone to the mark-info endpoint, and opens FeizaiStatusListActivity with the returned records.
 * initViews wires a drop-down on the plate field that is fed by the car-list endpoint. The list is
 * loaded once on start, and loaded again from the arrow if it is still empty. The province button
 * is set through LicensePlateDialog, and onClick joins both parts into plateNo for queryMark. Each
 * request shows a wait dialog whose back press cancels that request by URL, and each callback
 * closes the dialog.
 */
package com.mellerex.transporttruck.activity.affairs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.entity.BaseEntity;
import com.mellerex.transporttruck.entity.affairs.QueryMarkInfoBackEntity;
import com.mellerex.transporttruck.entity.affairs.QueryMarkInfoEntity;
import com.mellerex.transporttruck.entity.mine.CarListEntity;
import com.mellerex.transporttruck.entity.mine.GetCarListBackEntity;
import com.mellerex.transporttruck.util.CacheUtil;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.LicensePlateDialog;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;
import com.mellerex.transporttruck.view.dialog.ProvinceCarCodeDialog;
import com.mellerex.transporttruck.view.dropedittextview.DropEditText;

import java.util.ArrayList;
import java.util.List;

public class FeizaiQueryActivity extends InjectItemBaseActivity  implements InjectItemBaseActivity.ActivityCallback{
	@ViewInject(R.id.tv_title)
	private TextView title;
	
	@ViewInject(R.id.b_province)
	private Button provinceButton;
	@ViewInject(R.id.et_code)
	private DropEditText plateNumberInput;

	private LayoutInflater inflater;
	/**
	 * Holds plate remainders with their first two characters removed, for the drop-down adapter;
	 * it stays empty until a car-list response succeeds.
	 */
	private List<String> carNumbers = new ArrayList<String>();
	private QueryMarkInfoBackEntity queryResult = new QueryMarkInfoBackEntity();
	private String phoneNo = "";
	private String plateNo ="";
	private String contentPart ="";
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_feizai_query;
	}

	@Override
	public void initViews() {
		setLeftListener(this);
		title.setText("飞仔查询");
		
		if(loginInfo!=null && loginInfo.data!=null)
            phoneNo = loginInfo.data.phone;
				  inflater = LayoutInflater.from(activity);

				  plateNumberInput.setDisplayText("");
		//初始化数据
				  if(2==getIntent().getExtras().getInt("from")){
		       	   // With from=2 the "content" extra is split on commas and the second part is
		       	   // used. Its first two characters go to the province button and characters 2 to
		       	   // 6 go to the plate field, so a part "P1abcde" gives "P1" and "abcde".
		       	   String contents =getIntent().getStringExtra("content");
		       	String[] parts = contents.split(",");
		       	for(int i=0;i<parts.length;i++){
		       	contentPart = parts[1];}
			
					  provinceButton.setText(contentPart.subSequence(0, 2));
				       plateNumberInput.setText(contentPart.subSequence(2,7)+"");
				  }
				  // The adapter reads carNumbers directly; carListCallback calls refreshAdapter()
				  // after refilling that list.
				  plateNumberInput.setAdapter(new BaseAdapter() {

					  @Override
					  public View getView(int position, View convertView, ViewGroup parent) {
					   TextView label = (TextView) inflater.inflate(R.layout.item_str_left,
					     null);

					   label.setText(carNumbers.get(position));
					   return label;
					  }

					  @Override
					  public long getItemId(int position) {
					   return position;
					  }

					  @Override
					  public Object getItem(int position) {
					   return carNumbers.get(position);
					  }

					  @Override
					  public int getCount() {
					   return carNumbers.size();
					  }
					 });

					 plateNumberInput.setOnArrowClickListener(new DropEditText.OnArrowClickListener() {

					  @Override
					  public void onArrowClick() {
					   // With no numbers loaded, the arrow fetches the list instead of opening an
					   // empty drop-down; once numbers exist, a tap toggles the drop-down.
					   if (carNumbers.size() <= 0) {
					    //请求车辆数据
					    loadCarList();
					    } else {
					     plateNumberInput.toggleDropDown();
					    }
					   }
					 });
					 
					 
					 // Loads car numbers as soon as the screen is set up, independent of the
					 // arrow.
					 loadCarList();
	}
	@Override
	public void onBackClick() {
		onBackPressed();
	}
	@Override
	@OnClick({ R.id.b_province, R.id.b_query })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.b_province:
			LicensePlateDialog plateDialog = new LicensePlateDialog(activity);
			plateDialog.show();
			plateDialog.setTitle("请选择车辆信息");
			plateDialog.setOkText("确定");
			plateDialog.setCancelText("取消");
			// The dialog's selection is reset to 0,0 each time it opens, whatever the button
			// currently shows.
			plateDialog.setSelection(0, 0);
			plateDialog.setListener(plateChoiceListener);
			break;
		case R.id.b_query:
			// Only the plate field is checked for emptiness; the province text is taken from the
			// button as it is.
			if (StringUtils.isEmpty(plateNumberInput.getText().toString())) {
				ToastUtils.showToast(activity, "请输入车牌号！");
			} else {
				
				// Both parts are trimmed and only the typed part is upper-cased, so a button
				// reading "P1" and input " ab123 " give "P1AB123".
				plateNo = provinceButton.getText().toString().trim()+plateNumberInput.getText().toString().trim().toUpperCase();
				queryMark(plateNo,phoneNo);
			}
		break;

		default:
			break;
		}
	}
	BaseDialog.OnDialogClickListener plateSelectedListener = new BaseDialog.OnDialogClickListener() {

		@Override
		public void onDialogClick(BaseDialog dialog, int index, String value) {
			provinceButton.setText(plateSelector.getSelectedProvince() + plateSelector.getSelectedWord());
		}
	};
	ProvinceCarCodeDialog plateSelector;

	 
	private BaseDialog.OnDialogClickListener plateChoiceListener = new BaseDialog.OnDialogClickListener() {

		@Override
		public void onDialogClick(BaseDialog dialog, int index, String value) {
			// Any index other than 0 copies the chosen value onto the button and turns its text
			// black; index 0 leaves the button unchanged.
			if (index != 0) {
				provinceButton.setText(value);
				provinceButton.setTextColor(getResources().getColor(
						R.color.color_000000));
			}
		}
	};
	
	private LoadingDialog.BackPressedListener cancelListener = new LoadingDialog.BackPressedListener() {
		
		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("ygx/queryMarkInfo"));
		}
	};
	private RequestCallback<QueryMarkInfoBackEntity> queryCallback = new RequestCallback<QueryMarkInfoBackEntity>(
			ApiUrls.buildUrl("ygx/queryMarkInfo")) {

		@Override
		public void handleResponse(QueryMarkInfoBackEntity response) {
			dismissDialog();
			// queryResult is cleared and refilled before it is passed on, so each list screen gets
			// only the latest records; an empty list still opens the list screen.
			if(response!=null&&response.requestSuccess(activity, response.msg, true)&&response.data!=null){
				
				queryResult.data.clear();
				queryResult.data.addAll(response.data);
				Intent intent = new Intent();
				intent.setClass(activity, FeizaiStatusListActivity.class);
				Bundle bundle = new Bundle();
//				 传递一个对象
				
				bundle.putSerializable("queresponse",queryResult);
				intent.putExtras(bundle);
				startActivity(intent);
		}else{
		      if(response!=null){
		      ToastUtils.showToast(activity, response.msg);
		      }
		     }
		}

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			ToastUtils.showToast(activity, getResources().getString(R.string.str_net_request_error));
		}
		
	};
	private void queryMark(String tractorNo,String phoneNo){
		showWaitDialog("", "加载数据中，请稍等...", cancelListener);
		QueryMarkInfoEntity request = new QueryMarkInfoEntity();
		request.tractorNo = tractorNo;
		request.phoneNo = phoneNo;
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("ygx/queryMarkInfo"));
		NetworkRequest.postRequest(Method.POST,
				ApiUrls.buildUrl("ygx/queryMarkInfo"),
				ApiUrls.buildUrl("ygx/queryMarkInfo"),
				request.toString(),queryCallback,QueryMarkInfoBackEntity.class);
	}
	private LoadingDialog.BackPressedListener carListCancelListener = new LoadingDialog.BackPressedListener() {

		@Override
		public void onBack() {
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("carTeam/getCarList"));
		}
	};

	private RequestCallback<GetCarListBackEntity> carListCallback = new RequestCallback<GetCarListBackEntity>(
			ApiUrls.buildUrl("carTeam/getCarList")) {

		@Override
		public void handleResponse(GetCarListBackEntity response) {
			dismissDialog();
			if (response != null
					&& response.requestSuccess(activity, response.msg, true)
					&& response.data != null) {
					// The whole successful response is cached under AppConstants.myCarKey before
					// the list is rebuilt.
					CacheUtil.putObject2(activity, AppConstants.myCarKey, response);
					carNumbers.clear();
					      for(CarListEntity item :response.data){
					    	  // Drops the first two characters of each car_number so that entries
					    	  // match the plate field, which holds the plate without the button's
					    	  // prefix; "P1AB123" becomes "AB123".
					    	  carNumbers.add(item.car_number.substring(2, item.car_number.length()));
					      }
					 plateNumberInput.refreshAdapter();
			} else {
				if (response != null) {
					ToastUtils.showToast(activity, response.msg);
				}
			}
		}

		@Override
		public void handleError(VolleyError error) {
			dismissDialog();
			ToastUtils.showToast(activity, getResources().getString(R.string.str_net_request_error));
		}
	};

	/**
	 * 请求车辆列表
	 * 
	 */
	private void loadCarList() {
		// Uses the same wait dialog as queryMark, but here a back press cancels the car-list URL.
		showWaitDialog("", "加载数据中，请稍等...", carListCancelListener);
		final BaseEntity request = new BaseEntity();
		// Any pending car-list request is cancelled before posting, and the body is a bare
		// BaseEntity with no fields set here.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("carTeam/getCarList"));
		NetworkRequest.postRequest(Method.POST,
				ApiUrls.buildUrl("carTeam/getCarList"),
				ApiUrls.buildUrl("carTeam/getCarList"), request.toString(),
				carListCallback, GetCarListBackEntity.class);
	}
}
