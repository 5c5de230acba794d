/*
 * Lets the user tick friends from a server-loaded list, then either attaches their ids to a goods
 * source and posts it, or hands the ids back by broadcast. initViews wires the title bar, side
 * index and list, reads the goods source from the "quedata" intent extra and starts the
 * friend-list request. The response refills the shared friends list in place, sorts it and
 * refreshes the adapter that wraps that same list. Each row's ischecked flag is the selection
 * state; taps toggle it and the center button reads it. Returning from the add-friend screen,
 * opened by the title bar's right button, reloads the list.
 */
package com.mellerex.transporttruck.activity.home;

import android.graphics.Color;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.UserListAdapter;
import com.mellerex.transporttruck.activity.mine.AddFriendActivity;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.UserInfoInitialComparator;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.entity.BaseEntity;
import com.mellerex.transporttruck.entity.home.AddCarSourceBackEntity;
import com.mellerex.transporttruck.entity.home.AddGoodsSourceEntity;
import com.mellerex.transporttruck.entity.login.UserInfoEntity;
import com.mellerex.transporttruck.entity.mine.GetFriendListBackEntity;
import com.mellerex.transporttruck.view.contact.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectMyFriendActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback, InjectItemBaseActivity.OnRightClickListener
{
	/**
	 * Broadcast action sent with the comma-joined ids under "rel_user_ids" when no goods source
	 * was passed in.
	 */
	public static String finishAction = "intent.activity.finish";
	/**
	 * Request code matched in onActivityResult so the friend list reloads after AddFriendActivity
	 * returns.
	 */
	private static int addFriendRequestCode = 1000;
	@ViewInject(R.id.lv_content)
	private ListView listView;
	private UserListAdapter adapter;
	/**
	 * Backing list shared with the adapter: it is cleared and refilled in place rather than
	 * replaced, so the adapter keeps seeing the current rows.
	 */
	private List<UserInfoEntity> friends = new ArrayList<UserInfoEntity>();
	@ViewInject(R.id.sb_sild_bar)
	private SideBar sideBar;
	@ViewInject(R.id.tv_dialog)
	private TextView dialogText;
	@ViewInject(R.id.tv_user_list_user_num)
	private TextView userNumText;
	public UserInfoInitialComparator comparator = new UserInfoInitialComparator();
	/**
	 * Overwritten in initViews by the "quedata" extra, which leaves it null when the intent has no
	 * such extra; null selects the broadcast path in onClick.
	 */
	private AddGoodsSourceEntity goodsSource = new AddGoodsSourceEntity();
	
	@Override
	public void onBackClick()
	{
		onBackPressed();
	}

	@Override
	public void initViews()
	{
		setLeftListener(this);
		setRightListener(this);
		this.setTitle("我的好友");
		setRightVisibility(View.VISIBLE);
		setRightButton("",R.drawable.add_img);
		sideBar.setDialogView(dialogText);
		sideBar.setSideBarListener(sectionListener);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setOnItemClickListener(itemToggleListener);
		goodsSource = (AddGoodsSourceEntity) getIntent().getSerializableExtra("quedata");
		// The response comes back through friendListCallback, which fills friends and notifies the
		// adapter.
		requestFriendList();
		adapter = new UserListAdapter(getApplicationContext(), friends);
		listView.setAdapter(adapter);
		// This listener replaces the toggle listener set above, so it is the one taps reach; both
		// flip the row's ischecked flag and redraw the list.
		listView.setOnItemClickListener(itemCheckListener);
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_select_my_friend;
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		//解除listview的勾选状态
		for(int i = 0 ; i < friends.size() ;i++)
		{
			friends.get(i).ischecked = false;
		}
	}
	

	@Override
	public void onRightClick()
	{
		startActivityForResult(new Intent(activity, AddFriendActivity.class), addFriendRequestCode);
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code from the add-friend screen, including a cancel, triggers a reload; the
		// rows themselves change only when the response arrives.
		if (requestCode == addFriendRequestCode)
		{
			requestFriendList();
			adapter.notifyDataSetChanged();
		}
	}
	private AdapterView.OnItemClickListener itemCheckListener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id)
		{
			UserInfoEntity entity = friends.get(position);
			entity.ischecked = !entity.ischecked;
			adapter.notifyDataSetChanged();
		}
	};
	private AdapterView.OnItemClickListener itemToggleListener = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View v, int position, long id)
		{
			if (!friends.get(position).ischecked)
			{
				friends.get(position).ischecked = true;
			}
			else
			{
				friends.get(position).ischecked = false;
			}

			adapter.notifyDataSetChanged();
		}
	};
	
	private SideBar.SideBarListener sectionListener = new SideBar.SideBarListener()
	{
		@Override
		public void onLetterChanged(String section)
		{
			// Only the section's first character is used to find the first row for that letter; -1
			// means no row matches, and the list stays where it is.
			int position = adapter.getPositionForSection(section.charAt(0));
			if (position != -1)
			{
				listView.setSelection(position);
			}
		}
	};
	
	
	@Override
	@OnClick(R.id.btn_center)
	public void onClick(final View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.btn_center:
				
				// Nothing is sent or broadcast unless at least one row is ticked.
				if(!hasCheckedFriend())
				{
					ToastUtils.showToast(activity, "请选择我的好友");
					return;
				}
				
				// Ids are collected in list order, which after a load follows the comparator's
				// sort.
				List<String> idsList = new ArrayList<String>();
				for(int i = 0 ; i < friends.size() ; i ++)
				{
					if(friends.get(i).ischecked)
					{
						idsList.add(friends.get(i).user_id);
					}
				}
				
				// Joins the ids with commas and no trailing separator, e.g. ids 12, 34, 56 give
				// "12,34,56" and a single id 12 gives "12"; the check above guarantees at least
				// one id.
				String relUserIds = "";
				if(idsList.size() == 1)
				{
					relUserIds = idsList.get(0);
				}
				else if(idsList.size() > 1)
				{
					for(int i = 0 ; i < idsList.size() ;i ++)
					{
						if(i == 0)
						{
							relUserIds = idsList.get(i);
						}
						else if(i <= idsList.size() - 1)
						{
							relUserIds = relUserIds + "," + idsList.get(i);
						}
					}
				}
				
				// 没有货源时由发布车源页面打开：好友交回给它提交
				if(goodsSource == null)
				{
					sendBroadcast(new Intent(finishAction).putExtra("rel_user_ids", relUserIds));
					finish();
					break;
				}
				// Otherwise the ids go into the goods source, whose toString() becomes the request
				// body; the activity stays open until addGoodsCallback reports success.
				goodsSource.rel_user_ids = relUserIds;
				submitGoodsSource(goodsSource);
				
				break;
		}
	}
	
	
	/**
	 * Returns true at the first ticked row; an empty list yields false.
	 */
	private boolean hasCheckedFriend()
	{
		boolean has = false;
		for(int i = 0 ;i < friends.size() ; i ++)
		{
			if(friends.get(i).ischecked)
			{
				has = true;
				break;
			}
		}
		
		return has;
	}
	
	/**
	 * Cancels any pending request under the same URL before posting a new one; the body is the
	 * toString() of an empty BaseEntity.
	 */
	private void requestFriendList()
	{
		BaseEntity entity = new BaseEntity();
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgFriend/getFriendList"));
		NetworkRequest.postRequest(1, ApiUrls.buildUrl("ytgFriend/getFriendList"), ApiUrls.buildUrl("ytgFriend/getFriendList"), entity.toString(), friendListCallback, GetFriendListBackEntity.class);
	}
	
	private RequestCallback<GetFriendListBackEntity> friendListCallback = new RequestCallback<GetFriendListBackEntity>(ApiUrls.buildUrl("ytgFriend/getFriendList"))
	{

		// Network errors are ignored and the list keeps whatever it held.
		@Override
		public void handleError(VolleyError error)
		{
		}

		@Override
		public void handleResponse(GetFriendListBackEntity result)
		{
			if (result != null && result.requestSuccess(activity, result.msg, true))
			{
				// A null data field leaves the current rows and count untouched; otherwise the
				// list is replaced wholesale, so reloads never pile up duplicates. The count is
				// set before sorting, which does not change the size.
				if (result.data != null)
				{
					friends.clear();
					friends.addAll(result.data);
					userNumText.setText("全部：\t" + friends.size() + "个联系人");
					Collections.sort(friends,comparator);
					adapter.notifyDataSetChanged();
				}
			}

		}
	};
	
	/**
	 * Posts the goods source carrying the chosen ids, cancelling any earlier post to the same URL
	 * first.
	 */
	private void submitGoodsSource(AddGoodsSourceEntity entity)
	{
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/addGoodsSource"));
		NetworkRequest.postRequest(1, ApiUrls.buildUrl("resource/addGoodsSource"), ApiUrls.buildUrl("resource/addGoodsSource"), entity.toString(), addGoodsCallback, AddCarSourceBackEntity.class);
	}
	
	private RequestCallback<AddCarSourceBackEntity> addGoodsCallback = new RequestCallback<AddCarSourceBackEntity>(ApiUrls.buildUrl("resource/addGoodsSource"))
	{

		@Override
		public void handleError(VolleyError error)
		{
			ToastUtils.showToast(activity, "货源发布失败！");
		}

		@Override
		public void handleResponse(AddCarSourceBackEntity result)
		{
			// On success the caller gets RESULT_OK before the activity backs out; any other
			// outcome only shows the failure toast and keeps the selection in place.
			if (result != null && result.requestSuccess(activity, result.msg, true))
			{
				ToastUtils.showToast(activity, "货源发布成功!");
				setResult(RESULT_OK);
				activity.onBackPressed();
			}else{
					ToastUtils.showToast(activity, "货源发布失败！");
			}

		}
	};
	
	/**
	 * Any message posted here, whatever its content, backs out of the activity.
	 */
	private Handler backHandler = new Handler(){

		@Override
		public void handleMessage(Message msg)
		{
			onBackPressed();
		}
		
	};
}
