/*
 * List adapter for user entries. Each row shows the name, the phone, an optional avatar loaded by
 * URL, and a checked or unchecked box taken from the entry's ischecked flag. Tapping an avatar
 * opens GoodSourcePersonInfoActivity with a GoodsSourceEntity that carries only that user's id and
 * name under the "itemInfo" extra.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.home.GoodSourcePersonInfoActivity;
import com.mellerex.transporttruck.entity.home.GoodsSourceEntity;
import com.mellerex.transporttruck.entity.login.UserInfoEntity;
import com.mellerex.transporttruck.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class UserInfoAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The constructor always replaces this initial list.
	 */
	private List<UserInfoEntity> users = new ArrayList<UserInfoEntity>();

	public UserInfoAdapter(Context context, List<UserInfoEntity> users) {
		this.context = context;
		inflater = LayoutInflater.from(context);

		// A null list becomes an empty list; otherwise the caller's list is used by reference.
		if (users == null) {
			this.users = new ArrayList<UserInfoEntity>();
		} else {
			this.users = users;
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_add_friend, null);
		}
		TextView name_tv = (TextView) convertView.findViewById(R.id.tv_user_name);
		TextView alias_tv = (TextView) convertView.findViewById(R.id.tv_alias);
		LinearLayout ll_line = (LinearLayout) convertView.findViewById(R.id.ll_line);
		ImageView checkImage=(ImageView) convertView.findViewById(R.id.img_head);
		CircleImageView  headImage=(CircleImageView) convertView.findViewById(R.id.img_touxiang);
		name_tv.setText(users.get(position).user_name);
		alias_tv.setText(users.get(position).phone);
		// An empty URL clears the image so a recycled row does not keep the previous user's
		// avatar.
		if(!TextUtils.isEmpty(users.get(position).face_url)){
			headImage.loadImage(users.get(position).face_url);
		}else{
			headImage.setImageDrawable(null);
		}
		
		// A new listener is attached on each bind and captures that bind's final position.
		headImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                 GoodsSourceEntity goodsSourceEntity=new GoodsSourceEntity();
                 goodsSourceEntity.goods_user_id=users.get(position).user_id;
                 goodsSourceEntity.goods_user_name=users.get(position).user_name;
                 Intent intent=new Intent(context, GoodSourcePersonInfoActivity.class);
                 intent.putExtra("itemInfo", goodsSourceEntity);
                 context.startActivity(intent);
			}
		});
		// The adapter only reads ischecked; toggling it and refreshing the list are left to the
		// caller.
		if(users.get(position).ischecked){
			checkImage.setImageResource(R.drawable.icon_check_box_check);
		}else{
			checkImage.setImageResource(R.drawable.icon_check_box_uncheck);
		}
		
		return convertView;
	}
}
