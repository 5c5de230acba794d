/*
 * Shows UserInfoEntity records in user_list_item rows with name and phone, grouped under letter
 * headers taken from each user's Initial. As a SectionIndexer, each section number is the char
 * code of the upper-cased first letter of Initial. getView shows a header only when
 * getPositionForSection returns the current row, which is the first row with that letter. Rows
 * sharing a letter therefore need to be adjacent for each group to get its header. The info area
 * uses a top, middle, bottom background scheme based on the row index.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.entity.login.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter2 extends BaseAdapter implements SectionIndexer {

	private List<UserInfoEntity> users = new ArrayList<UserInfoEntity>();
	private Context context;

	/**
	 * The list is kept as given with no null check, so getCount throws on a null list.
	 */
	public UserListAdapter2(Context context, List<UserInfoEntity> users) {
		this.users = users;
		this.context = context;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final UserInfoEntity u = users.get(position);
		// ViewHolder caches the child views in the row's tag, so findViewById runs only when a row
		// is first inflated.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.user_list_item, null);
			holder.userId = (TextView) convertView
					.findViewById(R.id.txt_user_id);
			holder.userName = (TextView) convertView
					.findViewById(R.id.txt_user_name);
			holder.catalog = (TextView) convertView
					.findViewById(R.id.txt_catalog);
			holder.userInfo = (TextView) convertView
					.findViewById(R.id.txt_user_list_info);
			holder.lineLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_line);
			holder.infoLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 当前拼音首字母
		int section = getSectionForPosition(position);
		// 如果是第一次出现，则显示
		if (position == getPositionForSection(section)) {
			// Example with Initials A, B, B: row 1 has section 66 and getPositionForSection(66)
			// returns 1, so it shows header B. Row 2 also maps to 66, but 2 is not 1, so its
			// header is hidden.
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(u.Initial);
		} else {
			holder.catalog.setVisibility(View.GONE);
		}
		holder.userName.setText(users.get(position).user_name);
		holder.userInfo.setText(users.get(position).phone);

		// This uses the same index rule as the other lists: single, first, last, then middle rows,
		// applied to infoLayout.
		if (users.size() == 1) {
			holder.infoLayout
					.setBackgroundResource(R.drawable.bg_list_item_top_and_bottom_selector);
			holder.lineLayout.setVisibility(View.GONE);
		} else if (position == 0) {
			holder.lineLayout.setVisibility(View.VISIBLE);
			holder.infoLayout
					.setBackgroundResource(R.drawable.bg_list_item_top_selector);
		} else if (position == users.size() - 1) {
			holder.lineLayout.setVisibility(View.GONE);
			holder.infoLayout
					.setBackgroundResource(R.drawable.bg_list_item_bottom_selector);
		} else {
			holder.lineLayout.setVisibility(View.VISIBLE);
			holder.infoLayout
					.setBackgroundResource(R.drawable.bg_white_gray_sgray_selector);
		}
		return convertView;
	}

	static final class ViewHolder {
		/**
		 * 目录
		 */
		TextView catalog;
		TextView userId;
		TextView userName;
		TextView userInfo;
		RelativeLayout infoLayout;
		LinearLayout lineLayout;
	}

	@Override
	public int getPositionForSection(int section) {
		// A linear scan from the top, upper-casing the same way as getSectionForPosition so both
		// sides agree. It returns -1 when no user has that letter. Because getView calls it for
		// every row, each bind costs time proportional to the list size.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = users.get(i).Initial;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * The section is the char code of the Initial's uppercased first character, so "B" gives 66.
	 */
	@Override
	public int getSectionForPosition(int position) {
		// Initial must be non-null and non-empty; otherwise this call, and the scan in
		// getPositionForSection, throws.
		return users.get(position).Initial.toUpperCase().charAt(0);
	}

	@Override
	public Object[] getSections() {
		return null;
	}

}
