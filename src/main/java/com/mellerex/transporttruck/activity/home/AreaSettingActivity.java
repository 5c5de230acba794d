/*
 * Shows a settings screen with two fixed list rows that open the nearby-source and region-source
 * screens, and a switch image for message reminders. The switch state is held in switchState as
 * "1" (on) or "0" (off). It is read from the CacheUtil key "port" when the views are built. On
 * each tap it is flipped, written back to that key, and sent to the server as port_message in a
 * modUserInfo request. A successful reply that carries data is saved through
 * AppUtils.saveLoginEntity, and a failed request shows a network error toast.
 */
package com.mellerex.transporttruck.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.AreaSettingAdapter;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.entity.AreaSettingEntity;
import com.mellerex.transporttruck.entity.login.LoginBackEntity;
import com.mellerex.transporttruck.entity.login.ModUserInfoEntity;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.CacheUtil;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域设置
 */
public class AreaSettingActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {

	@ViewInject(R.id.lv_content)
	private ListView listView = null;
	@ViewInject(R.id.img_check)
	private ImageView checkImage;
	private AreaSettingAdapter adapter;
	private List<AreaSettingEntity> entries = new ArrayList<>();
	/**
	 * Only "1" and "0" are flipped by a tap. Any other cached value shows the on image, stays
	 * unchanged when tapped, and is still saved and sent.
	 */
	private String switchState = "1";// 1为打开，0为关闭,默认打开；
	@Override
	public int getLayoutId() {
		return R.layout.activity_area_setting;
	}

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public void initViews() {
		setLeftListener(this);
		setTitle("设置");
		fillSettingItems();
		// A null cache value keeps the default "1", so the switch starts as on when nothing has
		// been stored yet.
		if (CacheUtil.getString2(activity, "port") != null) {
			switchState = CacheUtil.getString2(activity, "port");
		}
		if ("0".equals(switchState)) {
			checkImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_swich_uncheck));
		} else {
			checkImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_swich_check));
		}
		
		// fillSettingItems has already run, so the list has its two rows when the adapter is first
		// set.
		adapter = new AreaSettingAdapter(activity, entries);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow the order in which fillSettingItems adds the rows. Any added
				// row needs its own branch here, and any other position does nothing.
				if (position == 0) {
					Intent intent = new Intent(activity, NearGoodSourceActivity.class);
					startActivity(intent);
				} else if (position == 1) {
					Intent intent = new Intent(activity, AreaGoodSourceActivity.class);
					startActivity(intent);
				}
			}
		});
		checkImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("1".equals(switchState)) {//关闭消息提醒
					checkImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_swich_uncheck));
					ToastUtils.showToast(activity, "关闭消息提醒功能！");
					switchState = "0";
				} else if("0".equals(switchState)){//打开消息提醒
					checkImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_swich_check));
					ToastUtils.showToast(activity, "开启消息提醒功能！");
					switchState = "1";
				}
				// The cache is written before the request is sent, so the local setting keeps the
				// new value even if the server call fails.
				CacheUtil.putString2(activity,"port", switchState);
				updatePortMessage();
			}
		});
	}
	  /**
     * 修改用户信息
     */
    private void updatePortMessage() {
	    	ModUserInfoEntity entity = new ModUserInfoEntity();
	    	entity.port_message = switchState;
	        // Any pending request under the same URL key is cancelled first, so quick repeated
	        // taps leave only the latest state in flight.
	        ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgUser/modUserInfo"));
	        // The body is entity.toString() with only port_message set, and the reply is parsed as
	        // LoginBackEntity.
	        NetworkRequest.postRequest(Request.Method.POST, ApiUrls.buildUrl("ytgUser/modUserInfo"), ApiUrls.buildUrl("ytgUser/modUserInfo"), entity.toString(), modUserInfoCallback, LoginBackEntity.class);
    }
    private RequestCallback<LoginBackEntity> modUserInfoCallback = new RequestCallback<LoginBackEntity>(ApiUrls.buildUrl("ytgUser/modUserInfo")) {

        @Override
        public void handleResponse(LoginBackEntity entity) {

            // If the reply has no data, the stored login entity is left as it was.
            if (entity != null && entity.requestSuccess(activity, true)) {
                if (entity.data != null) {
                    AppUtils.saveLoginEntity(entity);
                }
            }
 
        }

        @Override
        public void handleError(VolleyError error) {
            ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));

        }

    };
	/**
	 * Adds two rows in the order the click positions depend on. It is called once from initViews,
	 * and a second call would append duplicate rows.
	 */
	private void fillSettingItems() {
		AreaSettingEntity entity = new AreaSettingEntity();
		entity.title = "附近货源";
		entity.description = "关注当前位置附近货源";
		entity.time = "2015-5-6 12:20";

		AreaSettingEntity entity2 = new AreaSettingEntity();
		entity2.title = "地区货源";
		entity2.description = "关注指定地区货源";
		entity2.time = "2015-5-6 12:30";

		entries.add(entity);
		entries.add(entity2);
	}

}
