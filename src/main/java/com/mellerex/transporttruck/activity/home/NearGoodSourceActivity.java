/*
 * Edits the user's nearby-goods-source settings: an on/off switch in the title bar and a search
 * radius. The distance options come from the NEAR_TYPE dictionary, or from built-in defaults. The
 * starting values come from the saved login entity. Toggling the switch posts only near_flag at
 * once and shows nothing. The OK button posts the radius together with the current flag, then
 * shows a toast and closes on success. Each successful response's user data is saved back as the
 * login entity.
 */
package com.mellerex.transporttruck.activity.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.db.service.DictionaryTbService;
import com.mellerex.transporttruck.entity.login.DictionaryEntity;
import com.mellerex.transporttruck.entity.login.LoginBackEntity;
import com.mellerex.transporttruck.entity.login.ModUserInfoEntity;
import com.mellerex.transporttruck.entity.login.UserInfoEntity;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.CacheUtil;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.ListDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近货源设置
 */
public class NearGoodSourceActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback,
		InjectItemBaseActivity.OnRightClickListener {

	@ViewInject(R.id.tv_juli)
	private TextView distanceText;
	@ViewInject(R.id.ll_float)
	private LinearLayout floatLayout;

	private UserInfoEntity userInfo;
	/**
	 * These two lists run in parallel: at each index, the name is what the dialog shows and the
	 * value is what is sent as the radius.
	 */
	private List<String> distanceNames = new ArrayList<String>();
	private List<String> distanceValues = new ArrayList<String>();

	/**
	 * "1" means the switch is on, and any other value means off. Both fields hold strings exactly
	 * as sent to the server.
	 */
	private String nearFlag = "";
	private String radiusValue = "";

	/**
	 * updateNearSetting sets this before each request, and the shared callback reads it to decide
	 * whether to toast and close. Only the OK path sets it to true.
	 */
	private boolean showResultToast = false;

	private BaseDialog.OnDialogClickListener dialogListener = new BaseDialog.OnDialogClickListener() {

		@Override
		public void onDialogClick(BaseDialog dialog, int which, String value) {
			// which 0 is ignored. Otherwise value is an index string into both lists. Example with
			// the defaults: "2" shows "20公里以内" and sets radiusValue to "20".
			if (which != 0) {
				int tempValue = Integer.parseInt(value);
				distanceText.setText(distanceNames.get(tempValue));
				distanceText.setTextColor(getResources().getColor(R.color.color_000000));
				radiusValue = distanceValues.get(tempValue);
			}
		}
	};

	private RequestCallback<LoginBackEntity> modUserInfoCallback = new RequestCallback<LoginBackEntity>(ApiUrls.buildUrl("ytgUser/modUserInfo")) {
		@Override
		public void handleError(VolleyError error) {
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}

		@Override
		public void handleResponse(LoginBackEntity back) {
			if (back != null) {
				boolean success = back.requestSuccess(activity, true);

				if (success && back.data != null) {
					// The response carries the updated user, which is stored so the next time the
					// screen opens it reads the new near_flag and radius.
					AppUtils.saveLoginEntity(back);
					if (showResultToast) {
						ToastUtils.showToast(activity, "设置成功");
						finish();
					}
				} else {
					if (showResultToast) {
						ToastUtils.showToast(activity, "设置失败，请稍后重试");
					}
				}
			} else {
				if (showResultToast) {
					ToastUtils.showToast(activity, "设置失败，请稍后重试");
				}
			}
		}
	};

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public void initViews() {
		setLeftListener(this);
		setTitle("附近货源");

		// right
		setRightVisibility(View.VISIBLE);
		setRightListener(this);

		// The unsorted query keeps dictionary order, so the dialog row indices match both lists.
		List<DictionaryEntity> tempList = DictionaryTbService.queryAllNoSort(activity, "NEAR_TYPE");
		// 字典为空时使用默认的 5、10、20、30、40 公里以内
		if (null != tempList && tempList.size() > 0) {
			for (DictionaryEntity tempEntity : tempList) {
				distanceValues.add(tempEntity.dict_code);
				distanceNames.add(tempEntity.dict_name);
			}
		} else {
			distanceValues.add("5");
			distanceValues.add("10");
			distanceValues.add("20");
			distanceValues.add("30");
			distanceValues.add("40");

			distanceNames.add("5公里以内");
			distanceNames.add("10公里以内");
			distanceNames.add("20公里以内");
			distanceNames.add("30公里以内");
			distanceNames.add("40公里以内");
		}

		LoginBackEntity user = AppUtils.getLoginEntity();
		if (user != null && user.data != null) {
			userInfo = user.data;
			nearFlag = userInfo.near_flag;

			radiusValue = userInfo.radius;

			int temp = 0;
			// If radius is empty or not a number, temp stays 0 and "0公里以内" is shown, while
			// radiusValue keeps the raw string. Example: "10" shows "10公里以内". The label is built
			// from the number, not from a dictionary name.
			try {
				temp = Integer.parseInt(radiusValue);
			} catch (NumberFormatException e) {

			}

			distanceText.setText(temp + "公里以内");
		} else {
			// Without a saved user, the switch starts off and the label reads 5 km, but
			// radiusValue stays empty until a distance is picked.
			nearFlag = "0";
			distanceText.setText("5公里以内");
		}

		if ("1".equalsIgnoreCase(nearFlag)) {
			setRightButton("", R.drawable.icon_swich_check);
		} else {
			setRightButton("", R.drawable.icon_swich_uncheck);
		}

		// Once the user dismisses the hint panel, the stored flag keeps it hidden on later visits.
		if (CacheUtil.getBoolean2(activity, AppConstants.areaGoodSourceNearDeleteKey)) {
			floatLayout.setVisibility(View.GONE);
		}

	}

	@Override
	@OnClick({ R.id.btn_ok, R.id.ll_juli_select, R.id.img_delete })
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {

		case R.id.ll_juli_select:
			ListDialog dialog = new ListDialog(activity);
			dialog.show();
			dialog.setTitle("");
			dialog.setButtonBarHidden(true);
			dialog.setListener(dialogListener);
			dialog.setItems(distanceNames);
			break;

		case R.id.btn_ok:
			// The empty flag makes updateNearSetting send the radius along with the current switch state.
			updateNearSetting("", radiusValue);

			break;

		case R.id.img_delete:
			floatLayout.setVisibility(View.GONE);
			CacheUtil.putBoolean2(activity, AppConstants.areaGoodSourceNearDeleteKey, true);
			break;
		default:
			break;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_near_good_source;
	}

	@Override
	public void onRightClick() {
		if ("1".equalsIgnoreCase(nearFlag)) {
			nearFlag = "0";
			setRightButton("", R.drawable.icon_swich_uncheck);
		} else {
			nearFlag = "1";
			setRightButton("", R.drawable.icon_swich_check);
		}

		// Each toggle shows the hint again and clears the stored dismissal.
		floatLayout.setVisibility(View.VISIBLE);
		CacheUtil.putBoolean2(activity, AppConstants.areaGoodSourceNearDeleteKey, false);

		// The flag passed here is always "0" or "1", so it is non-blank and only near_flag is
		// sent, with no toast.
		updateNearSetting(nearFlag, "");

	}

	/**
	 * A non-blank flag sends only near_flag, with no toast. Otherwise the radius is sent together
	 * with the current switch state, with a toast. The parameters shadow the fields of the same name.
	 */
	private void updateNearSetting(String nearFlag, String radiusValue) {
		ModUserInfoEntity userEntity = new ModUserInfoEntity();

		if (!StringUtil.isBlank(nearFlag)) {
			userEntity.near_flag = nearFlag;
			showResultToast = false;
		} else {
			userEntity.radius = radiusValue;
			userEntity.near_flag = this.nearFlag;
			showResultToast = true;
		}

		// A pending settings request is cancelled first, so a quick toggle followed by OK leaves
		// only the last one running. showResultToast then matches that last request.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgUser/modUserInfo"));
		NetworkRequest.postRequest(Request.Method.POST, ApiUrls.buildUrl("ytgUser/modUserInfo"), ApiUrls.buildUrl("ytgUser/modUserInfo"), userEntity.toString(), modUserInfoCallback, LoginBackEntity.class);

	}

}
