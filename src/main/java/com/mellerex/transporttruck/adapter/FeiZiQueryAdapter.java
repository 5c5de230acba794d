/*
 * Shows container query results in one expandable card and reports the card's two actions to a
 * caller-supplied ActionListener. getView inflates item_feiziquery once and caches its views in a
 * ViewHolder. From the entry's seeMore flag, the public expandedPosition and the button's current
 * text, it then decides whether to expand the detail sections, collapse them, or leave them alone.
 * The toggle and send clicks only pass the row position (and, for send, a message built from the
 * entry) to the listener. The adapter never changes an entry's flag or expandedPosition itself, so
 * the caller must update them and refresh the list for the card to change.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.entity.FeiZiQueryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 集装箱查询adapter
 */
public class FeiZiQueryAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<FeiZiQueryEntity> feiZiList;
	/**
	 * Public, but getView overwrites it from the bound entry each time. It therefore only mirrors
	 * the last entry drawn, and setting it from outside has no lasting effect.
	 */
	public boolean seeMore = false;
	/**
	 * The row whose card may change state. It defaults to 0, which is the only position getCount
	 * lets through.
	 */
	public int expandedPosition;

	public FeiZiQueryAdapter(Context context, List<FeiZiQueryEntity> feiZiList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// A null list becomes an empty one, so getCount reports no rows instead of throwing.
		if (feiZiList == null) {
			this.feiZiList = new ArrayList<FeiZiQueryEntity>();
		} else {
			this.feiZiList = feiZiList;
		}
	}

	@Override
	public int getCount() {
		// At most one row is reported, however many entries feiZiList holds, so only entry 0 is
		// drawn, and none when the list is empty.
		return Math.min(1, feiZiList.size());
	}

	@Override
	public Object getItem(int position) {
		return feiZiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The view lookups run only when a card is first inflated. A recycled card reuses the
		// holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_feiziquery, null);
			holder.seeMoreButton = (Button) convertView
					.findViewById(R.id.bt_seeing);

			holder.airlinesNameLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_airlinesname);
			holder.licensePlateLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_licenseplatenumber);
			holder.typeLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_type);
			holder.boxMasterLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_boxmaster);
			holder.boxNumberLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_boxnumber);
			holder.sizeTypeLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_sizetype);
			holder.paperStripSealLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_paperstripseal);
			holder.stateLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_state);
			holder.portOfDischargeLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_portofdischarge);
			holder.portOfDestinationLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_portofdestination);
			holder.weightLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_weight);
			holder.billOfLadingLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_billoflading);
			holder.checkBoxLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_checkbox);
			holder.intoGateTimeLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_intogatetime);
			holder.outGateTimeLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_outgatetime);
			holder.airlinesNumberLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_airlinesnumber);
			holder.informationNumText = (TextView) convertView
					.findViewById(R.id.tv_information_num);
			holder.licensePlateText = (TextView) convertView
					.findViewById(R.id.tv_licenseplatenumber);
			holder.typeText = (TextView) convertView.findViewById(R.id.tv_type);
			holder.airlinesNumberText = (TextView) convertView
					.findViewById(R.id.tv_airlinesnumber);
			holder.airlinesNameText = (TextView) convertView
					.findViewById(R.id.tv_airlinesname);
			holder.boxMasterText = (TextView) convertView
					.findViewById(R.id.tv_boxmaster);
			holder.boxNumberText = (TextView) convertView
					.findViewById(R.id.tv_boxnumber);
			holder.sizeTypeText = (TextView) convertView
					.findViewById(R.id.tv_sizetype);
			holder.paperStripSealText = (TextView) convertView
					.findViewById(R.id.tv_paperstripseal);
			holder.stateText = (TextView) convertView
					.findViewById(R.id.tv_state);
			holder.portOfDischargeText = (TextView) convertView
					.findViewById(R.id.tv_portofdischarge);
			holder.portOfDestinationText = (TextView) convertView
					.findViewById(R.id.tv_portofdestination);
			holder.weightText = (TextView) convertView
					.findViewById(R.id.tv_weight);
			holder.billOfLadingText = (TextView) convertView
					.findViewById(R.id.tv_billoflading);
			holder.checkBoxText = (TextView) convertView
					.findViewById(R.id.tv_checkbox);
			holder.intoGateTimeText = (TextView) convertView
					.findViewById(R.id.tv_intogatetime);
			holder.outGateTimeText = (TextView) convertView
					.findViewById(R.id.tv_outgatetime);
			holder.changeSendText = (TextView) convertView
					.findViewById(R.id.tv_change_send);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The position is stored on each clickable view. The listeners, recreated on every bind,
		// read it back so they act on the row the view shows now.
		holder.seeMoreButton.setTag(position);
		holder.changeSendText.setTag(position);

		// Mirrors the entry's own flag before the state checks below.
		seeMore = feiZiList.get(position).isSeeMore();
		// The button's text doubles as the card's current state. Expansion needs three things: the
		// entry asks for more, this row is expandedPosition, and the button still reads 更多信息. Then
		// every section is shown and the text flips to 收起信息.
		if (seeMore && expandedPosition == position
				&& "更多信息".equals(holder.seeMoreButton.getText().toString().trim())) {
			holder.airlinesNameLayout.setVisibility(View.VISIBLE);
			holder.licensePlateLayout.setVisibility(View.VISIBLE);
			holder.typeLayout.setVisibility(View.VISIBLE);
			holder.boxMasterLayout.setVisibility(View.VISIBLE);
			holder.boxNumberLayout.setVisibility(View.VISIBLE);
			holder.sizeTypeLayout.setVisibility(View.VISIBLE);
			holder.paperStripSealLayout.setVisibility(View.VISIBLE);
			holder.stateLayout.setVisibility(View.VISIBLE);
			holder.portOfDischargeLayout.setVisibility(View.VISIBLE);
			holder.portOfDestinationLayout.setVisibility(View.VISIBLE);
			holder.weightLayout.setVisibility(View.VISIBLE);
			holder.billOfLadingLayout.setVisibility(View.VISIBLE);
			holder.checkBoxLayout.setVisibility(View.VISIBLE);
			holder.intoGateTimeLayout.setVisibility(View.VISIBLE);
			holder.outGateTimeLayout.setVisibility(View.VISIBLE);
			holder.airlinesNumberLayout.setVisibility(View.VISIBLE);
			holder.seeMoreButton.setText("收起信息");

		} else if (!seeMore && expandedPosition == position&& "收起信息".equals(holder.seeMoreButton.getText().toString().trim())) {
			// Collapse needs the flag off, the same position and the button reading 收起信息. It hides
			// the detail sections but keeps licence plate, type, box master, box number, size
			// type, seal and gate-out time visible. If neither case matches (for example the flag
			// is on but the button already reads 收起信息), the visibilities from the layout or the
			// previous bind stay as they are.
			holder.airlinesNameLayout.setVisibility(View.GONE);
			holder.licensePlateLayout.setVisibility(View.VISIBLE);
			holder.typeLayout.setVisibility(View.VISIBLE);
			holder.boxMasterLayout.setVisibility(View.VISIBLE);
			holder.boxNumberLayout.setVisibility(View.VISIBLE);
			holder.sizeTypeLayout.setVisibility(View.VISIBLE);
			holder.paperStripSealLayout.setVisibility(View.VISIBLE);
			holder.stateLayout.setVisibility(View.GONE);
			holder.portOfDischargeLayout.setVisibility(View.GONE);
			holder.portOfDestinationLayout.setVisibility(View.GONE);
			holder.weightLayout.setVisibility(View.GONE);
			holder.billOfLadingLayout.setVisibility(View.GONE);
			holder.checkBoxLayout.setVisibility(View.GONE);
			holder.intoGateTimeLayout.setVisibility(View.GONE);
			holder.outGateTimeLayout.setVisibility(View.VISIBLE);
			holder.airlinesNumberLayout.setVisibility(View.GONE);
			holder.seeMoreButton.setText("更多信息");
		}
		// All text fields are refilled on every bind, so a recycled card never keeps another
		// entry's values.
		if (feiZiList.get(position) != null) {
			holder.informationNumText.setText(feiZiList.get(position).getInformationNum());
			holder.licensePlateText.setText(feiZiList.get(position).getLicensePlateNumber());
			holder.typeText.setText(feiZiList.get(position).getType());
			holder.airlinesNumberText.setText(feiZiList.get(position).getAirlinesNumber());
			holder.airlinesNameText.setText(feiZiList.get(position).getAirlinesName());
			holder.boxMasterText.setText(feiZiList.get(position).getBoxMaster());
			holder.boxNumberText.setText(feiZiList.get(position).getBoxNumber());
			holder.sizeTypeText.setText(feiZiList.get(position).getSizeType());
			holder.paperStripSealText.setText(feiZiList.get(position).getPaperStripSeal());
			holder.stateText.setText(feiZiList.get(position).getState());
			holder.portOfDischargeText.setText(feiZiList.get(position).getPortOfDischarge());
			holder.portOfDestinationText.setText(feiZiList.get(position).getPortOfDestination());
			holder.weightText.setText(feiZiList.get(position).getWeight());
			holder.billOfLadingText.setText(feiZiList.get(position).getBillOfLading());
			holder.checkBoxText.setText(feiZiList.get(position).getCheckBox());
			holder.intoGateTimeText.setText(feiZiList.get(position).getIntoGateTime());
			holder.outGateTimeText.setText(feiZiList.get(position).getOutGateTime());
		}
		
		// With no listener set, taps on either control do nothing.
		holder.seeMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				int position = (Integer) view.getTag();
				if (listener != null) {
					listener.onDetailToggle(position);
				}
			}
		});
		holder.changeSendText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int position = (Integer) view.getTag();
				if (listener != null) {
					// The message joins bill of lading, box number, seal and licence plate with
					// commas and appends the app name in 【】. For bill B1, box C2, seal S3 and
					// plate P4 it sends "B1,C2,S3,P4【" plus the app name plus "】". A null field
					// shows up as the text "null".
					listener.onSend(position,feiZiList.get(position).getBillOfLading() + ","
							+ feiZiList.get(position).getBoxNumber() + ","
							+ feiZiList.get(position).getPaperStripSeal() + ","
							+ feiZiList.get(position).getLicensePlateNumber() + "【"
							+ context.getResources().getString(R.string.app_name)+"】");
				}
			}
		});
		
		return convertView;
	}

	// 展开收起及发送的点击事件监听
	ActionListener listener;

	public void setListener(ActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Receives the card's user actions. onDetailToggle gets the tapped row's position, and onSend
	 * gets that position plus the composed message text.
	 */
	public interface ActionListener {

		void onDetailToggle(int position);

		void onSend(int position, String sendContent);
	}

	/**
	 * Holds every looked-up view of one card so that rebinding skips findViewById. Each inflated
	 * card has one holder, kept as its tag.
	 */
	private class ViewHolder {
		TextView informationNumText;
		LinearLayout licensePlateLayout;
		TextView licensePlateText;
		LinearLayout typeLayout;
		TextView typeText;
		LinearLayout airlinesNumberLayout;
		TextView airlinesNumberText;
		LinearLayout airlinesNameLayout;
		TextView airlinesNameText;
		LinearLayout boxMasterLayout;
		TextView boxMasterText;
		LinearLayout boxNumberLayout;
		TextView boxNumberText;
		LinearLayout sizeTypeLayout;
		TextView sizeTypeText;
		LinearLayout paperStripSealLayout;
		TextView paperStripSealText;
		LinearLayout stateLayout;
		TextView stateText;
		LinearLayout portOfDischargeLayout;
		TextView portOfDischargeText;
		LinearLayout portOfDestinationLayout;
		TextView portOfDestinationText;
		LinearLayout weightLayout;
		TextView weightText;
		LinearLayout billOfLadingLayout;
		TextView billOfLadingText;
		LinearLayout checkBoxLayout;
		TextView checkBoxText;
		LinearLayout intoGateTimeLayout;
		TextView intoGateTimeText;
		LinearLayout outGateTimeLayout;
		TextView outGateTimeText;
		TextView changeSendText;
		Button seeMoreButton;
	}

}
