/*
 * Builds the rows of a goods-source search list: poster name, user type, sign status, rating,
 * avatar, places and times, a container summary and an accept button whose look depends on booking
 * state. Which place and time fields are visible depends on the carry type currently selected in
 * the owning SearchGoodSourceListActivity, so the same data is laid out differently when that
 * selection changes and the list redraws. Clicks on the row, the accept button and the info area
 * all go to one OnItemActionListener, as action 0, 1 or 2 with the row position. appendData and
 * clearData change the held list in place and refresh the view.
 */
package com.mellerex.transporttruck.adapter;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mellerex.libs.utils.StringUtils;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.home.SearchGoodSourceListActivity;
import com.mellerex.transporttruck.db.service.DictionaryTbService;
import com.mellerex.transporttruck.entity.home.GoodsSourceEntity;
import com.mellerex.transporttruck.entity.login.DictionaryEntity;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodSourceAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	/**
	 * Typed as the concrete activity because getView reads its carryTypeDictionaries and
	 * selectedCarryType fields.
	 */
	private SearchGoodSourceListActivity activity;
	private List<GoodsSourceEntity> goodsSources;
	/**
	 * May stay null, in which case clicks are ignored.
	 */
	private OnItemActionListener listener;
	/**
	 * Pay style dictionary, loaded once in the constructor and used to turn each entity's
	 * pay_style code into a name.
	 */
	List<DictionaryEntity> dictionaries = new ArrayList<DictionaryEntity>();

	public SearchGoodSourceAdapter(SearchGoodSourceListActivity activity,
			List<GoodsSourceEntity> goodsSources) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		
		this.dictionaries = DictionaryTbService.queryAll(activity, "PAY_STYLE_TYPE");	// 付款方式
		
		// A null list becomes a fresh empty list; otherwise the caller's list itself is kept, so
		// appendData and clearData also change that list.
		if (goodsSources == null) {
			this.goodsSources = new ArrayList<GoodsSourceEntity>();
		}else {
			this.goodsSources = goodsSources;
		}
		
	}



	@Override
	public int getCount() {
		return goodsSources.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsSources.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsSourceViewHolder holder = null;
		if (convertView == null) {
			holder = new GoodsSourceViewHolder();
			convertView = inflater.inflate(R.layout.item_search_good_source, null);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
			holder.toInfoLayout =  (LinearLayout) convertView.findViewById(R.id.ll_to_info);
			holder.acceptButton = (Button) convertView.findViewById(R.id.btn_accept_order);
			holder.personName = (TextView) convertView.findViewById(R.id.tv_person_name);
			holder.personIdentity = (TextView) convertView.findViewById(R.id.tv_person_shenfen);
			holder.signStatus = (TextView) convertView.findViewById(R.id.tv_is_sign);
			holder.acceptAndOfferText = (TextView) convertView.findViewById(R.id.tv_accept_and_offer);
			holder.publishedTime = (TextView) convertView.findViewById(R.id.tv_published_time);
			holder.stars = (RatingBar) convertView.findViewById(R.id.bt_stars);
			holder.loadingPlaceLayout = (LinearLayout) convertView.findViewById(R.id.ll_zhuangHuoDi);
			holder.unloadingPlaceLayout = (LinearLayout) convertView.findViewById(R.id.ll_zhuangXieDi);
			holder.cargoUnloadPlaceLayout = (LinearLayout) convertView.findViewById(R.id.ll_xieZaiDi);
			holder.pickupPlaceLayout = (LinearLayout) convertView.findViewById(R.id.ll_tiGuiDi);
			holder.returnPlaceLayout = (LinearLayout) convertView.findViewById(R.id.ll_huanGuiDi);
			holder.mileageLayout = (LinearLayout) convertView.findViewById(R.id.ll_liChengShu);
			
			holder.arrivalTime = (TextView) convertView.findViewById(R.id.tv_daoChangTime);
			holder.loadingTime = (TextView) convertView.findViewById(R.id.tv_zhuangHuoTime);
			holder.pickupTime = (TextView) convertView.findViewById(R.id.tv_freeTime);
			holder.loadingPlaceText = (TextView) convertView.findViewById(R.id.tv_zhuangHuoDi);
			holder.unloadingPlaceText = (TextView) convertView.findViewById(R.id.tv_zhuangXieDi);
			holder.cargoUnloadPlaceText = (TextView) convertView.findViewById(R.id.tv_xieZaiDi);
			holder.pickupPlaceText = (TextView) convertView.findViewById(R.id.tv_tiGuiDi);
			holder.returnPlaceText = (TextView) convertView.findViewById(R.id.tv_huanGuiDi);
			holder.containerInfoText = (TextView) convertView.findViewById(R.id.tv_v_dun);
			holder.mileageText = (TextView) convertView.findViewById(R.id.tv_liChengShu);
			
			holder.avatarImage = (CircleImageView) convertView.findViewById(R.id.iv_person_img);
			convertView.setTag(holder);
		}else {
			holder = (GoodsSourceViewHolder) convertView.getTag();
		}
		// Positions go into the clickable views' tags because rows are recycled; the listeners
		// read the tag at click time, so they report the row the view currently shows.
		holder.itemLayout.setTag(position);
		holder.acceptButton.setTag(position);
		holder.toInfoLayout.setTag(position);
		holder.avatarImage.setTag(position);
		
		// 设置值
		final GoodsSourceEntity entity = goodsSources.get(position);
		
		holder.personName.setText(entity.goods_user_name);

		// The user type code is looked up in the USER_TYPE dictionary on every bind and shown in
		// brackets; a blank code clears the text so a recycled row does not keep an older label.
		if (!StringUtil.isBlank(entity.goods_user_type)) {
			DictionaryEntity userTypeEntity = DictionaryTbService.queryOne(activity, entity.goods_user_type, "USER_TYPE");
			holder.personIdentity.setText("[" + userTypeEntity.dict_name + "]");
		}else {
			holder.personIdentity.setText("");
		}
		

		// 如果未签署特约，则不显示特约icon信息
		if (!StringUtil.isBlank(entity.goods_user_sign)) {
			// Code "0" clears both the text and the icon, like the blank case below; any other
			// non-blank value shows the label with the honour drawable on the left at its
			// intrinsic size.
			if ("0".equals(entity.goods_user_sign)) {
				holder.signStatus.setText( "");
				holder.signStatus.setCompoundDrawables(null, null, null, null);
			}else {
				holder.signStatus.setText( "特约");
				Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_person_honor);
				holder.signStatus.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			}
		}else {
			holder.signStatus.setText( "");
			holder.signStatus.setCompoundDrawables(null, null, null, null);
		}
		
		// Shows the receive and publish counts; for example, rec_num 5 and pub_num 2 render as
		// 接单(5)  发货(2).
		holder.acceptAndOfferText.setText( "接单(" + entity.rec_num + ")  发货(" + entity.pub_num + ")");
		
		// An empty level resets the rating to 0 so a recycled row does not keep an old rating;
		// otherwise the string is parsed as a float, so "4.5" sets a rating of 4.5.
		if (!StringUtils.isEmpty(entity.goods_user_level)) {
			holder.stars.setRating(Float.parseFloat(entity.goods_user_level));
		}else {
			holder.stars.setRating(0);
		}
		// 头像
		if (!StringUtil.isBlank(goodsSources.get(position).goods_user_photo)) {
			// The default image is set before loadImage so a recycled row shows the placeholder
			// rather than the previous row's photo until the load replaces it.
			holder.avatarImage.setImageResource(R.drawable.mine_touxiang);
			holder.avatarImage.loadImage(goodsSources.get(position).goods_user_photo);
		}else {
			holder.avatarImage.setImageResource(R.drawable.mine_touxiang);
		}

		
		// Maps the activity's selected carry type name back to its dictionary code. Codes "1", "2"
		// and "3" each pick a fixed set of visible place layouts and time fields; for any other
		// code, the visibilities stay as the recycled row or the layout left them.
		String carryTypeCode = DictionaryTbService.getCodeFromDictionaryName(activity.carryTypeDictionaries, activity.selectedCarryType);
		if ("1".equals(carryTypeCode)) {
			holder.unloadingPlaceLayout.setVisibility(View.VISIBLE);
			holder.cargoUnloadPlaceLayout.setVisibility(View.GONE);
			holder.loadingPlaceLayout.setVisibility(View.GONE);
			holder.pickupPlaceLayout.setVisibility(View.VISIBLE);
			holder.returnPlaceLayout.setVisibility(View.VISIBLE);
			holder.mileageLayout.setVisibility(View.VISIBLE);
			holder.arrivalTime.setVisibility(View.VISIBLE);
			holder.loadingTime.setVisibility(View.GONE);
			holder.pickupTime.setVisibility(View.GONE);
		}else if ("2".equals(carryTypeCode)) {
			holder.unloadingPlaceLayout.setVisibility(View.GONE);
			holder.cargoUnloadPlaceLayout.setVisibility(View.VISIBLE);
			holder.loadingPlaceLayout.setVisibility(View.VISIBLE);
			holder.pickupPlaceLayout.setVisibility(View.GONE);
			holder.returnPlaceLayout.setVisibility(View.GONE);
			holder.mileageLayout.setVisibility(View.VISIBLE);
			holder.arrivalTime.setVisibility(View.GONE);
			holder.loadingTime.setVisibility(View.VISIBLE);
			holder.pickupTime.setVisibility(View.GONE);
		}else if ("3".equals(carryTypeCode)) {
			holder.unloadingPlaceLayout.setVisibility(View.GONE);
			holder.cargoUnloadPlaceLayout.setVisibility(View.GONE);
			holder.loadingPlaceLayout.setVisibility(View.GONE);
			holder.pickupPlaceLayout.setVisibility(View.VISIBLE);
			holder.returnPlaceLayout.setVisibility(View.VISIBLE);
			holder.mileageLayout.setVisibility(View.VISIBLE);
			holder.arrivalTime.setVisibility(View.GONE);
			holder.loadingTime.setVisibility(View.GONE);
			holder.pickupTime.setVisibility(View.VISIBLE);
		}
		// Every place text is filled whether or not its layout is visible, so a change of carry
		// type only needs a redraw.
		holder.loadingPlaceText.setText(entity.loading_place);	// 装货地
		holder.unloadingPlaceText.setText(entity.loading_place);// 装柜地
		holder.cargoUnloadPlaceText.setText(entity.unloading_place);	// 卸载地
		holder.pickupPlaceText.setText(entity.get_place);	// 提柜地
		holder.returnPlaceText.setText(entity.back_place);	// 还柜地
		
		holder.publishedTime.setText(entity.publish_time);
		
		// Runs after the carry type block and overrides its mileageLayout setting: a blank value
		// or the literal string "null" hides the mileage row even where the carry type would show
		// it.
		if (StringUtil.isBlank(entity.mileage) || "null".equals(entity.mileage)) {
			holder.mileageLayout.setVisibility(View.GONE);
		}else if (!StringUtil.isBlank(entity.mileage) && !"null".equals(entity.mileage)) {
			holder.mileageText.setText(entity.mileage);
			holder.mileageLayout.setVisibility(View.VISIBLE);
		}
		// loading_time is shown only when splitting it on a space gives exactly two parts, such as
		// a day and a time; otherwise only the prefix appears. All three time views get the same
		// value, and the carry type alone decides which one is visible.
		holder.arrivalTime.setText("到厂时间: " + (entity.loading_time != null && entity.loading_time.split(" ").length == 2  ?  entity.loading_time : ""));
		holder.loadingTime.setText("装货时间: " + (entity.loading_time != null && entity.loading_time.split(" ").length == 2  ?  entity.loading_time : ""));
		holder.pickupTime.setText("提柜时间: " + (entity.loading_time != null && entity.loading_time.split(" ").length == 2  ?  entity.loading_time : ""));
		
		
		// When the description equals this literal or the type code is "1", only the first three
		// characters of the description are kept, so the literal becomes "20尺". The summary then
		// adds the clearance label for code "1" or "2" (empty for anything else), the weight and
		// the pay style name.
		if ("20尺（需要拼孖柜的请选此项）".equals(entity.container_type_desc) || "1".equals(entity.container_type)) {
			String info = entity.container_type_desc.substring(0, 3);
			holder.containerInfoText.setText(info + " " + ("1".equals(entity.clearance_type) ? "清关" : 
				( "2".equals(entity.clearance_type) ?  "转关" : "" )) + "  " + entity.weight + "  " + DictionaryTbService.getNameFromDictionaryCode(dictionaries, entity.pay_style));
		}else {
			holder.containerInfoText.setText(entity.container_type_desc + " " + ("1".equals(entity.clearance_type) ? "清关" : 
				( "2".equals(entity.clearance_type) ?  "转关" : "" )) + "  " + entity.weight + "  " + DictionaryTbService.getNameFromDictionaryCode(dictionaries, entity.pay_style));
		}
		
		Log.i("wan", "重量 ： " + entity.weight);
		
		// Action 0 is the whole row, 1 the accept button and 2 the info area; the listeners are
		// attached again on every bind.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				if (listener != null) {
					listener.onAction(0, position);
				}
				
			}
		});
		
		holder.acceptButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				if (listener != null) {
					listener.onAction(1, position);
				}
				
			}
		});
		
		holder.toInfoLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				if (listener != null) {
					listener.onAction(2, position);
				}
				
			}
		});
		
		// 0 可以接单
		if ("0".equals(entity.booking_flag)) {
			// booking_flag "0" styles the button blue with the accept label and adds the count
			// unless booking_num is "0", so "3" gives 接单(3). Any other flag styles it pink with
			// the cancel label.
			holder.acceptButton.setBackgroundResource(R.drawable.bg_btn_blue_selector);
			holder.acceptButton.setTextColor(activity.getResources().getColor(R.color.color_305fb3));
			if( "0".equals(entity.booking_num) ){
				holder.acceptButton.setText("接单");
			}else {
				holder.acceptButton.setText("接单" + "(" +entity.booking_num+")");
			}
			
		} else {
			holder.acceptButton.setBackgroundResource(R.drawable.bg_btn_pink_selector);
			holder.acceptButton.setTextColor(activity.getResources().getColor(R.color.color_f35c4c));
			holder.acceptButton.setText( "取消接单");
		}
		
		convertView.setBackgroundResource(R.drawable.icon_white_top_and_bottom_bg);
		
		return convertView;
	}

	/**
	 * Receives actionType 0, 1 or 2, as set by the click listeners in getView, and the row
	 * position read from the clicked view's tag.
	 */
	public interface OnItemActionListener{
		void onAction(int actionType, int position);
	}
	
	public void setOnItemActionListener(OnItemActionListener listener){
		this.listener = listener;
	}
	
	class GoodsSourceViewHolder{
		LinearLayout itemLayout, toInfoLayout;
		Button acceptButton;
		TextView personName, personIdentity, signStatus, acceptAndOfferText, publishedTime;
		RatingBar stars;
		LinearLayout loadingPlaceLayout, unloadingPlaceLayout, cargoUnloadPlaceLayout, pickupPlaceLayout, returnPlaceLayout, mileageLayout;
		TextView arrivalTime, loadingTime, pickupTime, loadingPlaceText, unloadingPlaceText, cargoUnloadPlaceText, pickupPlaceText, returnPlaceText, containerInfoText, mileageText;
		CircleImageView avatarImage;
	}




	/**
	 * Adds to the held list, which may be the caller's own list, and then refreshes the list view;
	 * resultInfo must not be null because addAll is called on it directly.
	 */
	public void appendData(List<GoodsSourceEntity> resultInfo) {
		goodsSources.addAll(resultInfo);
		notifyDataSetChanged();
	}




	/**
	 * Empties the held list in place and then refreshes, so the list view shows no rows.
	 */
	public void clearData() {
		goodsSources.clear();
		notifyDataSetChanged();
		
	}

}
