/*
 * Shows a help menu of six topics, and tapping a row opens UserHelpDetailActivity with the path of
 * a bundled HTML page under the "html" extra. Rows and pages are matched only by index, so the
 * order of menuItems in initViews must stay in step with the position checks in the click
 * listener.
 */
package com.mellerex.transporttruck.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mellerex.libs.inject.ViewInject;
import com.mellerex.transporttruck.InjectItemAutoLayoutBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.MineMenuAdapter;
import com.mellerex.transporttruck.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用帮助activity
 *
 */
public class UserHelpActivity extends InjectItemAutoLayoutBaseActivity implements
		InjectItemAutoLayoutBaseActivity.AutoBackClickListener {

	// ----------------------------------------------------------------------------------------------------------
	// 控件
	// ----------------------------------------------------------------------------------------------------------
	/** ListView */
	@ViewInject(R.id.mlv_menus)
	private MyListView menuList = null;

	// ----------------------------------------------------------------------------------------------------------
	// 变量
	// ----------------------------------------------------------------------------------------------------------

	private List<String> menuItems = new ArrayList<String>();

	private MineMenuAdapter menuAdapter;

	// ----------------------------------------------------------------------------------------------------------
	// 父类方法的继承和重写
	// ----------------------------------------------------------------------------------------------------------

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public void initViews() {
		setBackListener(this);
		setTitleText("使用帮助");

		// Position 0 here maps to help1.html and position 5 to help6.html; adding or reordering
		// rows needs the same change in onItemClick.
		menuItems.add("基本功能介绍");
		menuItems.add("货主发布资源介绍");
		menuItems.add("车主司机接单介绍");
		menuItems.add("货主运单跟踪");
		menuItems.add("司机运单跟踪");
		menuItems.add("常见问题");

		menuAdapter = new MineMenuAdapter(activity, menuItems);
		menuList.setAdapter(menuAdapter);
		menuList.setOnItemClickListener(itemClickListener);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_userhelp;
	}

	/** 列表项子项点击监听 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(activity, UserHelpDetailActivity.class);
			String url = "";
			// Each position n from 0 to 5 maps to asset help(n+1).html; for example, tapping
			// "司机运单跟踪" at position 4 opens help5.html, and any other position gets no page path.
			if (position == 0) {
				url = "file:///android_asset/help1.html";
			} else if (position == 1) {
				url = "file:///android_asset/help2.html";
			} else if (position == 2) {
				url = "file:///android_asset/help3.html";
			} else if (position == 3) {
				url = "file:///android_asset/help4.html";
			} else if (position == 4) {
				url = "file:///android_asset/help5.html";
			} else if (position == 5) {
				url = "file:///android_asset/help6.html";
			}
			// The chosen path is passed to the detail screen under the "html" key.
			intent.putExtra("html", url);
			startActivity(intent);
		}

	};

}
