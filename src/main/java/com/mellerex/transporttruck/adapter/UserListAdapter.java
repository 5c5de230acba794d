/*
 * Displays selectable users grouped by the first letter of their Initial field, with a letter
 * header on the first user of each group and a checkbox image that follows the ischecked flag.
 * getView asks getSectionForPosition for the row's letter code and getPositionForSection for the
 * first index with that letter, and only that row shows the header and divider. Headers mark
 * contiguous groups only if the list is ordered by Initial, because the scan always returns the
 * first match in the whole list.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.entity.login.UserInfoEntity;
import com.mellerex.transporttruck.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends BaseAdapter implements SectionIndexer {

	private List<UserInfoEntity> users = new ArrayList<UserInfoEntity>();
	private Context context;

	public UserListAdapter(Context context, List<UserInfoEntity> userList) {
		super();
		this.users = userList;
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
		// 查找Section
		int section = getSectionForPosition(position);
		UserInfoEntity entity = users.get(position);
		UserListViewHolder holder;
		if (convertView == null) {
			holder = new UserListViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_select_user_list, null);

			holder.userIdText = (TextView) convertView
					.findViewById(R.id.txt_user_id);
			holder.userNameText = (TextView) convertView
					.findViewById(R.id.txt_user_name);
			holder.catalogText = (TextView) convertView
					.findViewById(R.id.txt_catalog);
			holder.phoneText = (TextView) convertView
					.findViewById(R.id.txt_user_list_info);
			holder.dividerLayout = (LinearLayout) convertView
			.findViewById(R.id.ll_heng_line);
			
			holder.headImage = (ImageView) convertView
			.findViewById(R.id.user_head);

			convertView.setTag(holder);
		} else {
			holder = (UserListViewHolder) convertView.getTag();
		}

		// Example: Initials "an", "Ali" and "bo" give sections 65, 65 and 66;
		// getPositionForSection(65) is 0, so row 0 shows a header, row 1 hides it and row 2 shows
		// one.
		if (position == getPositionForSection(section)) {
			holder.catalogText.setVisibility(View.VISIBLE);
			holder.dividerLayout.setVisibility(View.VISIBLE);
			// The header text is the raw Initial, not the upper-cased letter used for grouping.
			holder.catalogText.setText(entity.Initial);
		} else {
			holder.catalogText.setVisibility(View.GONE);
			holder.dividerLayout.setVisibility(View.GONE);
		}

		holder.userNameText.setText(users.get(position).user_name);

		holder.phoneText.setText(users.get(position).phone);
		
		// The checked state is read from the entity on each bind, so a recycled row shows the
		// current user's state.
		if(users.get(position).ischecked){
			holder.headImage.setImageResource(R.drawable.icon_check_box_check);
		}else {
			holder.headImage.setImageResource(R.drawable.icon_check_box_uncheck);
		}

		return convertView;
	}

	// 返回letter的char id
	public int getSectionForPosition(int position) {
		// Returns the char code of the upper-cased first character, so "li" gives 'L', which is
		// 76; a blank Initial gives 0.
		if (!StringUtil.isBlank(users.get(position).Initial)) {
			return users.get(position).Initial.toUpperCase().charAt(0);
		} else
			return 0;
	}

	// 根据ID还原列表位置
	public int getPositionForSection(int section) {
		// A linear scan, run once for every row that getView binds. Blank Initials are skipped, so
		// a blank row's section 0 matches no letter and gets -1, and that row shows no header.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = users.get(i).Initial;
			// 若为空则自动跳过
			if (StringUtil.isBlank(sortStr))
				continue;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	static final class UserListViewHolder {
		TextView userIdText;
		TextView catalogText;
		TextView userNameText;
		TextView phoneText;
		LinearLayout dividerLayout;
		ImageView headImage;
	}

}
