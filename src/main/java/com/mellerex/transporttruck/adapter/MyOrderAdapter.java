/*
 * Binds a list of goods-source records into rows built from the item_my_order layout, for display
 * in an Android list. Each row's layout and content depend on the record's carry_type, which is
 * one of "1", "2" or "3". The code turns stored codes into readable text. Area codes go through
 * AreaTbService, pickup and return place codes through the GET_BACK_PLACE dictionary, and
 * pay-style codes through a PAY_STYLE_TYPE dictionary that is loaded once in the constructor and
 * reused for every row. A ViewHolder stored in each row view's tag caches the child views, so
 * recycled rows skip repeated findViewById calls.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.db.service.AreaTbService;
import com.mellerex.transporttruck.db.service.DictionaryTbService;
import com.mellerex.transporttruck.entity.home.AreasEntity;
import com.mellerex.transporttruck.entity.login.DictionaryEntity;
import com.mellerex.transporttruck.entity.mine.GoodsSourceListEntity;
import com.mellerex.transporttruck.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose row count and items come straight from goodsSources, with a row's position also
 * serving as its id.
 */
public class MyOrderAdapter extends BaseAdapter {

	/**
	 * Kept so getView can reach resources for status colours and run database lookups per row.
	 */
	private Context context;
	/**
	 * Backing list for every adapter method. The constructor swaps in an empty list when given
	 * null, so getCount returns 0 instead of throwing.
	 */
	private List<GoodsSourceListEntity> goodsSources = new ArrayList<GoodsSourceListEntity>();
	/**
	 * Pay-style dictionary entries, read once at construction so rows resolve pay_style codes in
	 * memory rather than querying per row.
	 */
	List<DictionaryEntity> payStyleDictionaries=new ArrayList<DictionaryEntity>();
	private LayoutInflater inflater;

	/**
	 * The caller's list is kept by reference, not copied, so later changes to it show up after
	 * notifyDataSetChanged.
	 */
	public MyOrderAdapter(Context context,List<GoodsSourceListEntity> goodsSources) {
		this.context=context;
		this.inflater = LayoutInflater.from(context);
		// Loads the whole PAY_STYLE_TYPE dictionary up front; getView passes it to
		// getNameFromDictionaryCode.
		payStyleDictionaries = DictionaryTbService.queryAll(context,"PAY_STYLE_TYPE" );  //付费方式
		// A null list becomes an empty one, so getCount and getItem never meet a null field.
		if (goodsSources == null) {
			this.goodsSources = new ArrayList<GoodsSourceListEntity>();
		}else{
			this.goodsSources=goodsSources;
		}
	}

	@Override
	public int getCount() {
		// Number of rows the list asks getView for; positions run from 0 to size minus 1.
		return goodsSources.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw GoodsSourceListEntity at the position; an out-of-range position throws
		// from the list.
		return goodsSources.get(position);
	}

	@Override
	public long getItemId(int id) {
		// Uses the position itself as the id, so ids are not stable when the list is reordered.
		return id;
	}

	/**
	 * Builds or recycles one row, then fills it according to carry_type. Any carry_type other than
	 * "1", "2" or "3" leaves a recycled row's texts and visibility as the previous item set them.
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row exists; inflate one and cache every child view
		// in a new ViewHolder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_my_order, null);
			holder.statusText=(TextView) convertView.findViewById(R.id.tv_danhao); //状态
			holder.publishTimeText=(TextView) convertView.findViewById(R.id.tv_time); //发布时间
			holder.goodsSourceCodeText=(TextView) convertView.findViewById(R.id.tv_yundanNumber); //运单编号
			holder.loadingPlaceText=(TextView) convertView.findViewById(R.id.tv_zhuanghuo_place); //装货地点
			holder.loadingUnloadText=(TextView) convertView.findViewById(R.id.tv_zhuangxie_place); //装卸地点
			holder.unloadingPlaceText=(TextView) convertView.findViewById(R.id.tv_xiezai_place); //卸货地点
			
			holder.getPlaceText=(TextView) convertView.findViewById(R.id.tv_get_place); //提柜地点
			holder.backPlaceText=(TextView) convertView.findViewById(R.id.tv_back_place); //还柜地点
			holder.mileageText=(TextView) convertView.findViewById(R.id.tv_mileage); //里程
			holder.containerTypeText=(TextView) convertView.findViewById(R.id.tv_container_type_desc); //箱型描述
			holder.weightText=(TextView) convertView.findViewById(R.id.tv_weight); //重量
			holder.payStyleText=(TextView) convertView.findViewById(R.id.tv_pay_style); //付费方式
			holder.loadingTimeText=(TextView) convertView.findViewById(R.id.tv_loading_time); //提货时间
			holder.bookingNumText=(TextView) convertView.findViewById(R.id.tv_booking_num); //需求车数
			holder.bookingNumText2=(TextView) convertView.findViewById(R.id.tv_booking_num2); //需求车数
			
			holder.clearanceTypeText=(TextView) convertView.findViewById(R.id.tv_clearance_type);//清关
			
			holder.loadingPlaceLayout=(LinearLayout) convertView.findViewById(R.id.ll_zhuanghuo_place); //装货地点
			holder.loadingUnloadLayout=(LinearLayout) convertView.findViewById(R.id.ll_zhuangxie_place); //装卸地点
			holder.unloadingPlaceLayout=(LinearLayout) convertView.findViewById(R.id.ll_xiezai_place); //卸货地点
			holder.getPlaceLayout=(LinearLayout) convertView.findViewById(R.id.ll_get_place); //提柜地点
			holder.backPlaceLayout=(LinearLayout) convertView.findViewById(R.id.ll_back_place); //还柜地点
			holder.mileageLayout=(LinearLayout) convertView.findViewById(R.id.ll_mileage); //里程
			holder.loadingTimeLayout=(LinearLayout) convertView.findViewById(R.id.ll_loading_time); //提货时间
			
			// The holder is stored in the tag so the else branch can fetch it when this view is
			// recycled.
			convertView.setTag(holder);
		} else {
			// 取出ViewHolder对象
			holder = (ViewHolder) convertView.getTag();
		}
		// Tags the waybill number view with its row position so code reading the tag can tell
		// which item it belongs to.
		holder.goodsSourceCodeText.setTag(position);
		// Resets the status colour before the branches. Only status "0" sets red, so a recycled
		// row that was red would otherwise stay red.
		holder.statusText.setTextColor(context.getResources().getColor(R.color.color_5abf35)); //默认颜色为深绿
		// Clears pay style first because each branch sets it only when pay_style is not blank,
		// which would leave a recycled row's old value showing.
		holder.payStyleText.setText("");
		
		// carry_type "1" shows a combined loading/unloading place, pickup and return places,
		// loading time, clearance type and the first booking count view, and hides the separate
		// loading, unloading and second booking views.
		if ("1".equals(goodsSources.get(position).carry_type)) {
			//隐藏和显示布局
			holder.loadingPlaceLayout.setVisibility(View.GONE);
			holder.loadingUnloadLayout.setVisibility(View.VISIBLE);
			holder.unloadingPlaceLayout.setVisibility(View.GONE);
			holder.getPlaceLayout.setVisibility(View.VISIBLE);
			holder.backPlaceLayout.setVisibility(View.VISIBLE);
			holder.loadingTimeLayout.setVisibility(View.VISIBLE);
			holder.bookingNumText2.setVisibility(View.GONE);
			
			holder.clearanceTypeText.setVisibility(View.VISIBLE);
			holder.clearanceTypeText.setText(goodsSources.get(position).clearance_type_desc);
			
			
			// Status codes map to labels: "0" not closed, shown in red; "-1" cancelled; "1"
			// closed; "2" dispatched; "3" in progress; "4" completed. Any other code keeps the
			// previous text.
			if ("0".equals(goodsSources.get(position).status)) {
				holder.statusText.setText("未成交");
				holder.statusText.setTextColor(context.getResources().getColor(R.color.color_ff0033)); 
			}else if ("-1".equals(goodsSources.get(position).status)) {
				holder.statusText.setText("已取消");
			}  else if ("1".equals(goodsSources.get(position).status)) {
				holder.statusText.setText("已成交");
			}else if ("2".equals(goodsSources.get(position).status)) {
				holder.statusText.setText("已派车");
			}else if ("3".equals(goodsSources.get(position).status)) {
				holder.statusText.setText("作业中");
			} else if ("4".equals(goodsSources.get(position).status)) {
				holder.statusText.setText("已完成");
			} 
			
			// Resolves the loading area code to a full name. When the lookup returns null, the
			// text is not set.
			AreasEntity loadingArea = new AreasEntity();
			loadingArea = AreaTbService.queryByParams(context, goodsSources.get(position).loading_place);
			if (loadingArea != null) {
				holder.loadingUnloadText.setText(loadingArea.allName);
			}
			holder.goodsSourceCodeText.setText(goodsSources.get(position).goods_source_code+"");
			
			// The condition tests a string literal rather than record data. The two lookups fetch
			// the GET_BACK_PLACE dictionary entries for get_place and back_place and show their
			// dict_name.
			if (!StringUtil.isBlank("GET_BACK_PLACE")) {
				holder.getPlaceText.setText(DictionaryTbService.queryOne(context, goodsSources.get(position).get_place, "GET_BACK_PLACE").dict_name);
				holder.backPlaceText.setText(DictionaryTbService.queryOne(context, goodsSources.get(position).back_place, "GET_BACK_PLACE").dict_name);
			}
			
			holder.publishTimeText.setText(goodsSources.get(position).publish_time);
			// Mileage is shown with the unit "公里" appended, for example "35" becomes "35公里". A
			// blank value hides the whole mileage row.
			if (StringUtil.isBlank(goodsSources.get(position).mileage)) {
				holder.mileageLayout.setVisibility(View.GONE);
			}else{
				holder.mileageLayout.setVisibility(View.VISIBLE);
				holder.mileageText.setText(goodsSources.get(position).mileage+"公里");
			}
			
			// For the long 20-foot description, or container_type "1", only the first three
			// characters are shown. For "20尺（需要拼孖柜的请选此项）", substring(0, 3) gives "20尺".
			if ("20尺（需要拼孖柜的请选此项）".equals(goodsSources.get(position).container_type_desc) || "1".equals(goodsSources.get(position).container_type)) {
				String str = goodsSources.get(position).container_type_desc.substring(0, 3);
				holder.containerTypeText.setText(str);
			}else{
				holder.containerTypeText.setText(goodsSources.get(position).container_type_desc);
			}

			
			holder.weightText.setText(goodsSources.get(position).weight);
			// Pay style is resolved only for a non-blank code, through the dictionary list
			// preloaded in the constructor.
			if (!StringUtil.isBlank(goodsSources.get(position).pay_style)) {
				holder.payStyleText.setText(DictionaryTbService.getNameFromDictionaryCode(payStyleDictionaries, goodsSources.get(position).pay_style));
			}
			
			holder.loadingTimeText.setText(goodsSources.get(position).loading_time);
			// carry_type "1" puts the booking count in bookingNumText, while types "2" and "3" use
			// bookingNumText2.
			holder.bookingNumText.setText("接单车辆："+ goodsSources.get(position).booking_num);
			
		}else if ("2".equals(goodsSources.get(position).carry_type)) {
			holder.loadingPlaceLayout.setVisibility(View.VISIBLE);
			holder.loadingUnloadLayout.setVisibility(View.GONE);
			holder.unloadingPlaceLayout.setVisibility(View.VISIBLE);
			holder.getPlaceLayout.setVisibility(View.GONE);
			holder.backPlaceLayout.setVisibility(View.GONE);
			holder.loadingTimeLayout.setVisibility(View.GONE);
			// bookingNumText itself is not hidden here; only bookingNumText2's visibility changes
			// between branches.
			holder.bookingNumText2.setVisibility(View.VISIBLE);
			
			holder.clearanceTypeText.setVisibility(View.GONE);
			
			
			if ("0".equals(goodsSources.get(position).status)) {
				holder.statusText.setText("未成交");
				holder.statusText.setTextColor(context.getResources().getColor(R.color.color_ff0033)); 
			}else if ("-1".equals(goodsSources.get(position).status)) {
				holder.statusText.setText("已取消");
			}  else if ("1".equals(goodsSources.get(position).status)) {
				holder.statusText.setText("已成交");
			}else if ("2".equals(goodsSources.get(position).status)) {
				holder.statusText.setText("已派车");
			}else if ("3".equals(goodsSources.get(position).status)) {
				holder.statusText.setText("作业中");
			} else if ("4".equals(goodsSources.get(position).status)) {
				holder.statusText.setText("已完成");
			} 
			
			// Loading and unloading area codes are resolved on their own; a null result leaves
			// that text unchanged.
			AreasEntity loadingArea = AreaTbService.queryByParams(context, goodsSources.get(position).loading_place);
			if (loadingArea != null) {
				holder.loadingPlaceText.setText(loadingArea.allName);
			}
			AreasEntity unloadingArea = AreaTbService.queryByParams(context, goodsSources.get(position).unloading_place);
			if (unloadingArea != null) {
				holder.unloadingPlaceText.setText(unloadingArea.allName);
			}
			holder.goodsSourceCodeText.setText(goodsSources.get(position).goods_source_code+"");
			holder.publishTimeText.setText(goodsSources.get(position).publish_time);
			
			if (StringUtil.isBlank(goodsSources.get(position).mileage)) {
				holder.mileageLayout.setVisibility(View.GONE);
			}else{
				holder.mileageLayout.setVisibility(View.VISIBLE);
				holder.mileageText.setText(goodsSources.get(position).mileage+"公里");
			}
			
			holder.weightText.setText(goodsSources.get(position).weight);
			if (!StringUtil.isBlank(goodsSources.get(position).pay_style)) {
				holder.payStyleText.setText(DictionaryTbService.getNameFromDictionaryCode(payStyleDictionaries, goodsSources.get(position).pay_style));
			}
			holder.bookingNumText2.setText("接单车辆："+ goodsSources.get(position).booking_num);
			
			if ("20尺（需要拼孖柜的请选此项）".equals(goodsSources.get(position).container_type_desc) || "1".equals(goodsSources.get(position).container_type)) {
				String str = goodsSources.get(position).container_type_desc.substring(0, 3);
				holder.containerTypeText.setText(str);
			}else{
				holder.containerTypeText.setText(goodsSources.get(position).container_type_desc);
			}
			
		} else if ("3".equals(goodsSources.get(position).carry_type)) {
			holder.loadingPlaceLayout.setVisibility(View.GONE);
			holder.loadingUnloadLayout.setVisibility(View.GONE);
			holder.unloadingPlaceLayout.setVisibility(View.GONE);
			holder.getPlaceLayout.setVisibility(View.VISIBLE);
			holder.backPlaceLayout.setVisibility(View.VISIBLE);
			holder.loadingTimeLayout.setVisibility(View.GONE);
			holder.bookingNumText2.setVisibility(View.VISIBLE);
			
			holder.clearanceTypeText.setVisibility(View.GONE);
			
			if ("0".equals(goodsSources.get(position).status)) {
				holder.statusText.setText("未成交");
				holder.statusText.setTextColor(context.getResources().getColor(R.color.color_ff0033)); 
			}else if ("-1".equals(goodsSources.get(position).status)) {
				holder.statusText.setText("已取消");
			}  else if ("1".equals(goodsSources.get(position).status)) {
				holder.statusText.setText("已成交");
			}else if ("2".equals(goodsSources.get(position).status)) {
				holder.statusText.setText("已派车");
			}else if ("3".equals(goodsSources.get(position).status)) {
				holder.statusText.setText("作业中");
			} else if ("4".equals(goodsSources.get(position).status)) {
				holder.statusText.setText("已完成");
			} 
			
			holder.goodsSourceCodeText.setText(goodsSources.get(position).goods_source_code+"");
			
			// The place texts come straight from the dict_name of the looked-up GET_BACK_PLACE
			// entries.
			holder.getPlaceText.setText(DictionaryTbService.queryOne(context, goodsSources.get(position).get_place, "GET_BACK_PLACE").dict_name);
			holder.backPlaceText.setText(DictionaryTbService.queryOne(context, goodsSources.get(position).back_place, "GET_BACK_PLACE").dict_name);
			holder.publishTimeText.setText(goodsSources.get(position).publish_time);
			
			if ("20尺（需要拼孖柜的请选此项）".equals(goodsSources.get(position).container_type_desc) || "1".equals(goodsSources.get(position).container_type)) {
				String str = goodsSources.get(position).container_type_desc.substring(0, 3);
				holder.containerTypeText.setText(str);
			}else{
				holder.containerTypeText.setText(goodsSources.get(position).container_type_desc);
			}
			
			if (StringUtil.isBlank(goodsSources.get(position).mileage)) {
				holder.mileageLayout.setVisibility(View.GONE);
			}else{
				holder.mileageLayout.setVisibility(View.VISIBLE);
				holder.mileageText.setText(goodsSources.get(position).mileage+"公里");
			}
			
			holder.weightText.setText(goodsSources.get(position).weight);
			if (!StringUtil.isBlank(goodsSources.get(position).pay_style)) {
				holder.payStyleText.setText(DictionaryTbService.getNameFromDictionaryCode(payStyleDictionaries, goodsSources.get(position).pay_style));
			}
			
			holder.bookingNumText2.setText("接单车辆："+ goodsSources.get(position).booking_num);
			
		}
		
		// Sets the row background after binding, the same for every carry_type and status.
		convertView.setBackgroundResource(R.drawable.bg_list_item_top_selector);
		return convertView;
	}

	/**
	 * 作业单
	 */
	class ViewHolder {
		/**
		 * Fields are filled once when the row is inflated and reused on recycling. The paired
		 * LinearLayouts are the rows that getView shows or hides per carry_type.
		 */
		TextView statusText;  //状态
		TextView publishTimeText; //发布时间
		TextView goodsSourceCodeText; //运单编号
		TextView loadingPlaceText; //装货地点
		TextView loadingUnloadText; //装卸地点
		TextView unloadingPlaceText; //卸货地点
		
		TextView getPlaceText; //提柜地点
		TextView backPlaceText; //还柜地点
		TextView mileageText; //里程
		TextView containerTypeText; //箱型描述
		TextView weightText; //重量
		TextView payStyleText; //付费方式
		TextView loadingTimeText; //提货时间
		TextView bookingNumText; //需求车数
		TextView bookingNumText2; //需求车数2
		
		TextView clearanceTypeText;//清关
		
		LinearLayout loadingPlaceLayout; //装货地点
		LinearLayout loadingUnloadLayout; //装卸地点
		LinearLayout unloadingPlaceLayout; //卸货地点
		LinearLayout getPlaceLayout; //提柜地点
		LinearLayout backPlaceLayout; //还柜地点
		
		LinearLayout mileageLayout; //里程
		LinearLayout loadingTimeLayout; //提货时间
	}

}
