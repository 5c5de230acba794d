/*
 * Shows reserved trucks in item_my_yuding_car rows, keeping a ViewHolder in each row's tag so view
 * lookups happen only when a row is first inflated. The constructor loads the CAR_TYPE and
 * USER_TYPE dictionaries once, and getView maps codes to names through them. start_place is
 * resolved through AreaTbService, with the raw code shown when no area matches. The adapter only
 * displays the list it was given; there is no click callback and no method to change the list.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.db.service.AreaTbService;
import com.mellerex.transporttruck.db.service.DictionaryTbService;
import com.mellerex.transporttruck.entity.home.AreasEntity;
import com.mellerex.transporttruck.entity.home.MyOrderCarEntity;
import com.mellerex.transporttruck.entity.login.DictionaryEntity;
import com.mellerex.transporttruck.util.DateUtil;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyYudingCarAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * The constructor always replaces this initial list, with the caller's list or a new empty
     * one.
     */
    private List<MyOrderCarEntity> cars = new ArrayList<MyOrderCarEntity>();
    //车辆类型字典
    List<DictionaryEntity> dictionaries;
    //用户类型字典
    List<DictionaryEntity> userTypes;

    public MyYudingCarAdapter(Context context, List<MyOrderCarEntity> cars) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The CAR_TYPE and USER_TYPE dictionaries are loaded once for the name lookups in getView.
        this.dictionaries = DictionaryTbService.queryAll(context, "CAR_TYPE");
        this.userTypes = DictionaryTbService.queryAll(context, "USER_TYPE");
        // A null list gives an empty adapter with getCount returning 0.
        if (cars == null) {
            this.cars = new ArrayList<MyOrderCarEntity>();
        } else {
            this.cars = cars;
        }
    }

    @Override
    public int getCount() {

        return cars.size();
    }

    @Override
    public Object getItem(int position) {

        return cars.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // The holder is built and stored in the row tag only on first inflation. A recycled row
        // gets its views back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_my_yuding_car, null);
            holder.location = (TextView) convertView.findViewById(R.id.tv_location);
            holder.freeTime = (TextView) convertView.findViewById(R.id.tv_free_time);
            holder.type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.carTypeDesc = (TextView) convertView.findViewById(R.id.tv_car_type_desc);
            holder.publishTime = (TextView) convertView.findViewById(R.id.tv_publish_time);
            //车主信息
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.userPhoto = (CircleImageView) convertView.findViewById(R.id.iv_user_photo);
            holder.userTypeDesc = (TextView) convertView.findViewById(R.id.tv_car_user_type_desc);
            holder.userSign = (TextView) convertView.findViewById(R.id.tv_car_user_sign);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The selector background is reapplied on each bind.
        convertView.setBackgroundResource(R.drawable.bg_list_item_top_and_bottom_selector);
        if (cars != null && cars.size() > 0) {
            AreasEntity areasEntity = new AreasEntity();

            areasEntity = AreaTbService.queryByParams(context, cars.get(position).start_place);

            // When no area matches start_place, the raw start_place value is shown instead of the
            // area's full name.
            if (areasEntity != null) {
                holder.location.setText(areasEntity.allName);
            } else {
                holder.location.setText(cars.get(position).start_place);
            }
            // Both free_start_time and publish_time are passed through DateUtil.formatToDate.
            holder.freeTime.setText(DateUtil.formatToDate(cars.get(position).free_start_time));
            holder.type.setText(cars.get(position).support_twin_desc);
            // Car type and user type codes become names through the dictionaries loaded in the
            // constructor, with no query per row.
            holder.carTypeDesc.setText(DictionaryTbService.getNameFromDictionaryCode(dictionaries, cars.get(position).car_type));
            holder.publishTime.setText(DateUtil.formatToDate(cars.get(position).publish_time));
            holder.name.setText(cars.get(position).car_user_name);
            holder.userTypeDesc.setText(DictionaryTbService.getNameFromDictionaryCode(userTypes, cars.get(position).car_user_type));
            // Only "0" hides the label. Any other value, null included, shows "特约", and visibility
            // is set both ways so recycled rows are reset.
            if ("0".equals(cars.get(position).car_user_sign)) {
                holder.userSign.setVisibility(View.GONE);
            } else {
                holder.userSign.setVisibility(View.VISIBLE);
                holder.userSign.setText("特约");
            }
            if (!StringUtil.isBlank(cars.get(position).car_user_photo)) {
                // The default avatar is set before loadImage is called with the photo value.
                holder.userPhoto.setImageResource(R.drawable.mine_touxiang);
                holder.userPhoto.loadImage(cars.get(position).car_user_photo);
            } else {
                holder.userPhoto.setImageResource(R.drawable.mine_touxiang);
            }
        }
        return convertView;
    }

    /**
     * ViewHolder对象复用
     */
    class ViewHolder {
        /**
         * Filled once at inflation and reused for every later bind of the same row view.
         */
        TextView location;
        TextView freeTime;
        TextView type;
        TextView carTypeDesc;
        TextView publishTime;
        //车主信息
        TextView name;
        CircleImageView userPhoto;
        TextView userTypeDesc;
        TextView userSign;
    }
}
