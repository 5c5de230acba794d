/*
 * Lists QueryMentonArkChildEntity entries in rows of item_mention_ark_info, showing each entry's
 * cntrSize, cntrType, location type, requestedCntrQuantity and pickedCntrQuantity. Rows whose
 * pkupLsLocationType is exactly YICT also show an underlined link and the yitilayout block.
 * Tapping the link reports the row position to the OnItemClickListener registered through
 * setListener. The click handler reads the listener field at click time, so the listener may be
 * set before or after rows are bound.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.entity.affairs.QueryMentonArkChildEntity;

import java.util.ArrayList;
import java.util.List;

public class MentionArkInfoAdapter extends BaseAdapter {

	private Context context;
	private List<QueryMentonArkChildEntity> items = new ArrayList<QueryMentonArkChildEntity>();
	private LayoutInflater inflater;
	/**
	 * This stays null until setListener is called, and clicks are ignored while it is null.
	 */
	private OnItemClickListener listener;

	public MentionArkInfoAdapter(Context context,
			List<QueryMentonArkChildEntity> items) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		if (items == null) {
			this.items = new ArrayList<QueryMentonArkChildEntity>();
		} else {
			this.items = items;
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_mention_ark_info, null);
		}
		TextView tvCicun = (TextView) convertView.findViewById(R.id.tv_cicun);
		TextView tvLeixing = (TextView) convertView
				.findViewById(R.id.tv_leixing);
		TextView tvTiguidiantu = (TextView) convertView
				.findViewById(R.id.tv_tiguididian);
		TextView tvKetishuliang = (TextView) convertView
				.findViewById(R.id.tv_ketishuliang);
		TextView tvYitishuliang = (TextView) convertView
				.findViewById(R.id.tv_yitishuliang);
		TextView tvChakongui = (TextView) convertView
				.findViewById(R.id.tv_chakonggui);
		// Html.fromHtml with a u tag underlines the label so it reads as a link.
		tvChakongui.setText(Html.fromHtml("<u>查空柜</u>"));
		LinearLayout yitilayout = (LinearLayout) convertView
				.findViewById(R.id.yitilayout);

		tvCicun.setText(items.get(position).cntrSize);
		tvLeixing.setText(items.get(position).cntrType);
		// Any value other than exactly YICT, including null, shows the fixed non-YICT label.
		// equals is called on the literal, so a null type does not throw.
		String str = "非YICT";
		if("YICT".equals(items.get(position).pkupLsLocationType)){
			str = items.get(position).pkupLsLocationType;
			tvTiguidiantu.setText(str);
		}else{
			tvTiguidiantu.setText(str);
		}
		
		// Both views are set in either branch, so a recycled row from a YICT entry does not keep
		// the link visible for a non-YICT one.
		if ("YICT".equals(items.get(position).pkupLsLocationType)) {
			tvChakongui.setVisibility(View.VISIBLE);
			yitilayout.setVisibility(View.VISIBLE);
		} else {
			tvChakongui.setVisibility(View.GONE);
			yitilayout.setVisibility(View.GONE);
		}

		tvKetishuliang.setText(items.get(position).requestedCntrQuantity);
		tvYitishuliang.setText(items.get(position).pickedCntrQuantity);

		// A new listener is attached on every bind and replaces the one from the row's previous
		// use. The captured position is copied into i, so the callback reports the row this bind
		// was for.
		tvChakongui.setOnClickListener(new View.OnClickListener() {
			private int i;
			{
				i = position;
			}

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(i);
				}
			}
		});

		return convertView;
	}

	/**
	 * This can be called at any time, because the click handler looks up the listener only when
	 * clicked.
	 */
	public void setListener(OnItemClickListener l) {
		this.listener = l;
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

}
