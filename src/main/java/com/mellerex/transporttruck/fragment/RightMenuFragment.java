/*
 * Right page of the home pager: it holds no state and loads nothing, and only maps four menu taps
 * to activities, mirroring the left page's menu.
 */
package com.mellerex.transporttruck.fragment;

import android.content.Intent;
import android.view.View;

import com.mellerex.libs.inject.ContentView;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.home.MyYuDingCarListActivity;
import com.mellerex.transporttruck.activity.home.OrdersActivity;
import com.mellerex.transporttruck.activity.home.PublishGoodSourceActivity;
import com.mellerex.transporttruck.activity.home.SearchCarSourceListActivity;

@ContentView(R.layout.fragment_menu_right)
public class RightMenuFragment extends BaseFragment implements View.OnClickListener {

	public static RightMenuFragment newInstance(){
		return new RightMenuFragment();
	}
	/**
	 * Both lifecycle hooks are empty; unlike LeftMenuFragment, nothing is fetched or cached for
	 * this page.
	 */
	@Override
	public void initData() {

	}

	@Override
	public void initView() {

	}

	

	@Override
	@OnClick({ R.id.ll_menu_right1, R.id.ll_menu_right2, R.id.ll_menu_right3, R.id.ll_menu_right4 })
	public void onClick(View v) {

		Intent intent;
		switch (v.getId()) {
		case R.id.ll_menu_right1:// 发布货源
			startActivity(new Intent(activity, PublishGoodSourceActivity.class));

			break;

		case R.id.ll_menu_right2:// 我发的货
			intent = new Intent(activity, OrdersActivity.class);
			// isSendGoods 1 selects this page's order list; LeftMenuFragment opens OrdersActivity
			// with 2.
			intent.putExtra("isSendGoods", 1);
			startActivity(intent);
			break;
		case R.id.ll_menu_right3:// 搜车源
			startActivity(new Intent(activity, SearchCarSourceListActivity.class));

			break;

		case R.id.ll_menu_right4:// 我预订的车
			startActivity(new Intent(activity, MyYuDingCarListActivity.class));
			break;
		}
	}
}
