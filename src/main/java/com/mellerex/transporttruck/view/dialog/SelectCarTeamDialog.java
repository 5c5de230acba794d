/*
 * Lets the user pick a team from two linked wheels, names on one and phone numbers on the other,
 * filled from a cached driver list, and confirms the pick in two steps before reporting its index.
 * initOptions loads the cached data and fills the wheels, and turning either wheel moves the other
 * to the same index. The first OK shows a question naming the team and locks both wheels; a second
 * OK reports the index, while cancel either unlocks the wheels or, with no question shown, closes
 * the dialog.
 */
package com.mellerex.transporttruck.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.entity.mine.GetCarListBackEntity;
import com.mellerex.transporttruck.entity.mine.GetDriverListBackEntitiy;
import com.mellerex.transporttruck.util.CacheUtil;
import com.mellerex.transporttruck.view.chepaichang.ArrayWheelAdapter;
import com.mellerex.transporttruck.view.chepaichang.OnWheelChangedListener;
import com.mellerex.transporttruck.view.chepaichang.WheelView;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择车队对话框
 * 
 */
public class SelectCarTeamDialog extends BaseDialog implements
		View.OnClickListener, OnWheelChangedListener {

	private WheelView provinceWheel;
	private WheelView numberWheel;
	private TextView tipView;

	private Context context;

	private OnDialogClickListener resultListener = null;
	private boolean autoDismiss = true;

	protected String[] teamNames = new String[0];
	protected Map<String, String[]> teamPhones = new HashMap<String, String[]>();

	protected String selectedName;
	protected String selectedPhone;
	int selectedIndex;

	public SelectCarTeamDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 设置监听事件
	 * 
	 * @param resultListener
	 */
	public void setOnResultListener(OnDialogClickListener resultListener) {
		this.resultListener = resultListener;
	}

	/**
	 * 设置车队轮和号码轮的当前项 (在 show() 之后调用)
	 */
	public void setSelection(int teamIndex, int numberIndex) {
		provinceWheel.setCurrentItem(teamIndex);
		numberWheel.setCurrentItem(numberIndex);
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_select_car_team;
	}

	@Override
	public void initViews() {
		provinceWheel = (WheelView) findViewById(R.id.ww_province);// 车队名称
		numberWheel = (WheelView) findViewById(R.id.ww_number);// 车队号码
		tipView = (TextView) findViewById(R.id.tv_tip);// 提示
		initListeners();
	}

	private void initListeners() {
		provinceWheel.addChangingListener(this);
		numberWheel.addChangingListener(this);
	}

	@Override
	public void initOptions() {
		setCancelable(true);
		setupWheels();
	}

	/**
	 * 设置车队对应的列表
	 */
	private void setupWheels() {
		// Loads data first, because the name adapter below is built from teamNames, which
		// loadTeamData replaces.
		loadTeamData();
		// 车队名称wheel设置数据
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
				context, this.teamNames);
		provinceWheel.setAdapter(adapter);
		provinceWheel.setVisibleItems(5);
		numberWheel.setVisibleItems(5);
		updateNumberWheel();// 更新电话号码
	}

	/**
	 * 更新电话号码
	 */
	private void updateNumberWheel() {
		int index = provinceWheel.getCurrentItem();// 车队名称
		selectedIndex = index;
		// The bound check covers an empty teamNames; a null name finds nothing in the HashMap, so
		// the number wheel falls back to one blank entry.
		selectedName = index < teamNames.length ? teamNames[index] : null;// 获取名字
		String[] numbers = teamPhones.get(selectedName);
		if (numbers == null) {
			numbers = new String[] { "" };
		}
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
				context, numbers);
		numberWheel.setAdapter(adapter);// 显示电话
		// Puts the number wheel at the name wheel's index, so with drivers A, B, C picking B
		// (index 1) shows B's phone.
		numberWheel.setCurrentItem(index);
	}

	// wheel滑动监听
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == provinceWheel) {
			updateNumberWheel();
		} else if (wheel == numberWheel) {
			updateTeamWheel();
		}
	}

	private void updateTeamWheel() {
		// Rebuilds the name wheel and puts it at the number wheel's index, keeping the two wheels
		// aligned by position.
		int index = numberWheel.getCurrentItem();// 车队号码
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
				context, teamNames);
		provinceWheel.setAdapter(adapter);// 显示车队名称
		provinceWheel.setCurrentItem(index);

	}

	@Override
	public void onClick(View v) {
		if (resultListener == null) {
			if (autoDismiss) {
				dismiss();
			}
		} else {
			switch (v.getId()) {
			case R.id.bt_ok:
				// The tip's visibility records whether the question is showing; reading
				// teamNames[selectedIndex] assumes at least one team was loaded.
				if (tipView.getVisibility() == View.GONE) {
					tipView.setText("是否将该运单指派给" + teamNames[selectedIndex] + "？");
					tipView.setVisibility(View.VISIBLE);
					provinceWheel.setEnabled(false);
					numberWheel.setEnabled(false);
				} else {
					// Reports code 1 with the chosen index as text, e.g. "1" for the second team,
					// and dismisses regardless of autoDismiss.
					resultListener.onDialogClick(this, 1, selectedIndex + "");
					dismiss();
				}
				break;
			case R.id.bt_cancel:
				if (tipView.getVisibility() == View.GONE) {
					dismiss();
				} else {
					tipView.setVisibility(View.GONE);
					provinceWheel.setEnabled(true);
					numberWheel.setEnabled(true);
				}
				break;
			}
		}
	}

	/**
	 * 从缓存读取司机列表作为车队数据
	 */
	protected void loadTeamData() {
		GetDriverListBackEntitiy entityShow = CacheUtil.getObject2(context,
				AppConstants.carManKey, GetDriverListBackEntitiy.class);
		GetCarListBackEntity entityLook = CacheUtil.getObject2(context,
				AppConstants.myCarKey, GetCarListBackEntity.class);
		if (entityShow != null && entityShow.data != null
				&& entityShow.data.size() > 0) {
			// 默认显示车队的名字和电话
			selectedName = entityShow.data.get(0).remark_name;
			selectedPhone = entityShow.data.get(0).phone;

			// Arrays are replaced only when the cache holds at least one driver; otherwise
			// teamNames stays empty.
			teamNames = new String[entityShow.data.size()];
			String[] name = new String[entityShow.data.size()];
			for (int i = 0; i < entityShow.data.size(); i++) {
				this.teamNames[i] = entityShow.data.get(i).remark_name;
				name[i] = entityShow.data.get(i).phone;
				// Every name is mapped to the same array, which ends up holding all drivers'
				// phones in list order, so the number wheel lists every phone whichever team is
				// chosen.
				this.teamPhones.put(entityShow.data.get(i).remark_name, name);
			}
		}
	}
}
