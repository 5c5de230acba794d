/*
 * Lists the user's friends sorted by the pinyin initial of each name, with a side letter bar for
 * jumping through the list. initViews binds the adapter to the shared friends list and calls
 * loadFriends, whose callback rebuilds that list, sorts it and switches between the list and the
 * empty view. Tapping a friend remembers its position and opens NotifyPersonInfoActivity, and an
 * OK return from there removes the entry locally. A successful add or any non-OK return triggers a
 * full reload instead. Each request runs under a loading dialog, and backing out of that dialog
 * cancels the request by its URL tag.
 */
package com.mellerex.transporttruck.activity.mine;

import android.graphics.Color;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.libs.utils.StringUtils;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.UserListAdapter2;
import com.mellerex.transporttruck.activity.message.NotifyPersonInfoActivity;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.PinyinUtils;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.util.UserInfoInitialComparator;
import com.mellerex.transporttruck.entity.BaseEntity;
import com.mellerex.transporttruck.entity.login.UserInfoEntity;
import com.mellerex.transporttruck.entity.mine.GetFriendListBackEntity;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;
import com.mellerex.transporttruck.view.contact.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 我的好友
 * 
 * @ClassName: MyFriendActivity
 * 
 */
public class MyFriendActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback,
		InjectItemBaseActivity.OnRightClickListener {

	// ----------------------------------------------------------------------------------------------------------
	// 控件组件
	// ----------------------------------------------------------------------------------------------------------

	@ViewInject(R.id.lv_content)
	private ListView listView = null;

	@ViewInject(R.id.tv_dialog)
	private TextView dialogText = null;

	@ViewInject(R.id.sb_sild_bar)
	private SideBar sideBar = null;

	@ViewInject(R.id.fl_child_content)
	private FrameLayout contentLayout2 = null;

	@ViewInject(R.id.ll_child_no_data)
	private LinearLayout emptyLayout = null;

	// ----------------------------------------------------------------------------------------------------------
	// 变量
	// ----------------------------------------------------------------------------------------------------------

	private static int REQUEST_ADD_FRIEND = 1000; // 添加好友的请求码

	private static int REQUEST_DELETE_FRIEND = 1001; // 删除好友的请求码

	private UserListAdapter2 friendAdapter;

	/**
	 * The adapter holds this same list object, so code must change it in place and then call
	 * notifyDataSetChanged rather than assigning a new list.
	 */
	private List<UserInfoEntity> friends = new ArrayList<UserInfoEntity>();

	/**
	 * The same comparator is used for every sort, both after a load and after a local delete.
	 */
	public UserInfoInitialComparator pinyinComparator = new UserInfoInitialComparator();

	// ----------------------------------------------------------------------------------------------------------
	// 父类方法的继承和重写
	// ----------------------------------------------------------------------------------------------------------

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public void initViews() {
		setLeftListener(this);
		setRightListener(this);
		setTitle("我的好友");
		setRightVisibility(View.VISIBLE);
		setRightButton("", R.drawable.add_img);

		// While the finger moves along the side bar, the touched letter is shown in dialogText.
		sideBar.setDialogView(this.dialogText);
		sideBar.setSideBarListener(sideBarListener);// 监听右边滚动条往右划的事件

		// 设置去掉点击的背景色
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setOnItemClickListener(itemClickListener);// 监听列表的点击事件
		friendAdapter = new UserListAdapter2(getApplicationContext(), friends);
		listView.setAdapter(friendAdapter);
		loadFriends();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_friend;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onRightClick() {
		startActivityForResult(new Intent(activity, AddFriendActivity.class), REQUEST_ADD_FRIEND);
	}

	/** 列表项点击事件监听 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View source, int position, long id) {

			// Saved so that onActivityResult knows which entry to drop if the detail screen
			// reports a delete.
			selectedPosition = position;

			Intent intent = new Intent(MyFriendActivity.this, NotifyPersonInfoActivity.class);
			// The whole entity is handed to the detail screen under the "delete" key.
			intent.putExtra("delete", friends.get(position));
			startActivityForResult(intent, REQUEST_DELETE_FRIEND);
		}

	};

	private SideBar.SideBarListener sideBarListener = new SideBar.SideBarListener() {
		@Override
		public void onLetterChanged(String letter) {
			// Asks the adapter for the first row under this letter; -1 means no friend has that
			// initial, and the list then stays where it is.
			int position = friendAdapter.getPositionForSection(letter.charAt(0));
			if (position != -1) {
				listView.setSelection(position);
			}
		}
	};

	private LoadingDialog.BackPressedListener loadingCancelListener = new LoadingDialog.BackPressedListener() {
		@Override
		public void onBack() {
			// This uses the same URL tag as the post in loadFriends, so backing out of the dialog
			// aborts the pending friend-list request.
			ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgFriend/getFriendList"));
		}
	};

	/**
	 * -1 means no row is pending, and it is set back to -1 after each local removal.
	 */
	private int selectedPosition = -1;

	public String[] sectionLabels = { "流", "谁", "冯", "挂", "吗", "草", "沈", "狼", "顾", "破", "建" };

	private RequestCallback<GetFriendListBackEntity> friendListCallback = new RequestCallback<GetFriendListBackEntity>(ApiUrls.buildUrl("ytgFriend/getFriendList")) {
		@Override
		public void handleResponse(GetFriendListBackEntity response) {
			dismissDialog();
			// Only a non-null response that requestSuccess accepts and that carries data rebuilds
			// the list; otherwise the old rows stay in memory but are hidden behind the empty
			// view.
			if (response != null && response.requestSuccess(activity, response.msg, true) && response.data != null) {
				friends.clear();
				for (int i = 0; i < response.data.size(); i++) {
					UserInfoEntity friendEntity = response.data.get(i);
				
					// Friends with an empty name get no initial computed here and keep whatever
					// Initial the entity already has.
					if (!StringUtils.isEmpty(friendEntity.user_name) && friendEntity.user_name.length() > 0) {
						// Initial becomes the first character of the name's pinyin; if the
						// conversion throws, the stack trace is printed and Initial stays
						// unchanged.
						try {
							// 获取拼音首字母
							friendEntity.Initial = PinyinUtils.getPinyin(friendEntity.user_name).substring(0, 1);
						} catch (BadHanyuPinyinOutputFormatCombination e) {
							e.printStackTrace();
						}
					}
					// 过滤没有首字母的好友
					if (!StringUtil.isBlank(friendEntity.Initial) && friendEntity.Initial.length() > 0) {
						// Friends whose initial is still blank are dropped: for example, 5
						// returned entries of which 2 have empty names and no initial leave 3
						// rows.
						friends.add(friendEntity);
					}
				}
				/*
				 * 进行排序
				 */
				Collections.sort(friends, pinyinComparator);
				// This must come after the sort so the adapter redraws the final order.
				friendAdapter.notifyDataSetChanged();
				if(friends.size()<=0){
					setEmptyState(0);
				}else{
					setEmptyState(1);
				}
			} else {
				setEmptyState(0);
				if (response != null) {
					ToastUtils.showToast(activity, response.msg);
				}
			}

		}

		@Override
		public void handleError(VolleyError error) {
			// The error path always closes the dialog, shows the empty view and shows the generic
			// network error text.
			dismissDialog();
			setEmptyState(0);
			ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
		}

	};

	/**
	 * 处理添加好友、好友详情页面的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results for any other request code are ignored here.
		if (requestCode == REQUEST_ADD_FRIEND || requestCode == REQUEST_DELETE_FRIEND) {
			if (resultCode == Activity.RESULT_OK) {
				if (requestCode == REQUEST_ADD_FRIEND) {
					loadFriends();
				} else if (selectedPosition >= 0 && selectedPosition < friends.size()) {// 当点击删除好友后返回时
					friends.remove(selectedPosition);
					selectedPosition = -1;
					Collections.sort(friends, pinyinComparator);// 重新排序
					friendAdapter.notifyDataSetChanged();
					if(friends.size()<=0){
						setEmptyState(0);
					}else{
						setEmptyState(1);
					}
				}
			} else {
				// Any non-OK return from either screen, including a plain back press, fetches the
				// full list again.
				loadFriends();
			}
		}
	}

	/**
	 * 设置空页面
	 * 
	 * @param state
	 *            状态 0:空页面状态（不显示list页面） 1:list页面状态（不显示空页面）
	 */
	private void setEmptyState(int state) {
		// Only 0 and 1 have any effect: 0 hides the list container and shows the empty layout, and
		// 1 does the reverse.
		if (state == 0) {
			contentLayout2.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		} else if (state == 1) {
			contentLayout2.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 得到好友列表数据
	 */
	private void loadFriends() {
		showWaitDialog("", "加载数据中，请稍等...", loadingCancelListener);

		BaseEntity requestEntity = new BaseEntity();
		// Any earlier request under this URL tag is cancelled before the new one is posted.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgFriend/getFriendList"));
		// The URL serves as both endpoint and tag, the body is a fresh BaseEntity with nothing
		// set, serialised by toString, and the reply is parsed into GetFriendListBackEntity.
		NetworkRequest.postRequest(Request.Method.POST, ApiUrls.buildUrl("ytgFriend/getFriendList"), ApiUrls.buildUrl("ytgFriend/getFriendList"), requestEntity.toString(), friendListCallback,
				GetFriendListBackEntity.class);

	}

}
