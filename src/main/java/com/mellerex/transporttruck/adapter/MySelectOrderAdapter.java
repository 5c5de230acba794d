/*
 * Fills the rows of a goods-order list from a list of MyOrderGoodsEntity, inflating
 * item_my_select_order only when no recycled view is passed in. The constructor loads the
 * PAY_STYLE_TYPE dictionary once. getView resolves user types, areas and pickup or return sites
 * through AreaTbService and DictionaryTbService on every bind. carry_type "1", "2" or "3" picks
 * which place rows and which time label a row shows. A tap on a row's order block goes to
 * OnOrderClickListener with type 0 and the row position read from the view tag. appendOrders and
 * clearOrders change the backing list in place and then call notifyDataSetChanged.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellerex.libs.utils.StringUtils;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.db.service.AreaTbService;
import com.mellerex.transporttruck.db.service.DictionaryTbService;
import com.mellerex.transporttruck.entity.home.MyOrderGoodsEntity;
import com.mellerex.transporttruck.entity.login.DictionaryEntity;
import com.mellerex.transporttruck.util.DateUtil;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MySelectOrderAdapter extends BaseAdapter {

    /**
     * Supplies resources for colors and drawables, and the context for every database lookup in
     * getView.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the caller's own list when one is given, so appendOrders and clearOrders change that
     * same list. Any change the caller makes must be followed by notifyDataSetChanged.
     */
    private List<MyOrderGoodsEntity> orders;
    private OnOrderClickListener listener;
    // 支付方式字典
    List<DictionaryEntity> dictionaries = new ArrayList<DictionaryEntity>();

    public MySelectOrderAdapter(Context context, List<MyOrderGoodsEntity> orders) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Loaded once here, so each row's pay_style name is resolved from memory instead of by a
        // new query.
        dictionaries = DictionaryTbService.queryAll(context, "PAY_STYLE_TYPE");
        // A null list gives an empty adapter, so getCount returns 0 and the later list methods
        // have a list to work on.
        if (orders == null) {
            this.orders = new ArrayList<MyOrderGoodsEntity>();
        } else {
            this.orders = orders;
        }
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever appendOrders or clearOrders
        // changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // There is no view holder, so every findViewById below runs on each bind, including for
        // recycled rows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_select_order, null);
        }

        RelativeLayout llOrderInfo = (RelativeLayout) convertView
                .findViewById(R.id.ll_order_info);
        // Re-tagged on every bind, so the click handler reads the row this view shows now, not the
        // row it was first inflated for.
        llOrderInfo.setTag(Integer.valueOf(position));

        // linear layout
        LinearLayout llZhuangHuoDi = (LinearLayout) convertView.findViewById(R.id.ll_zhuangHuoDi);
        LinearLayout llZhuangXieDi = (LinearLayout) convertView.findViewById(R.id.ll_zhuangXieDi);
        LinearLayout llXieZaiDi = (LinearLayout) convertView.findViewById(R.id.ll_xieZaiDi);
        LinearLayout llTiGuiDi = (LinearLayout) convertView.findViewById(R.id.ll_tiGuiDi);
        LinearLayout llHuanGuiDi = (LinearLayout) convertView.findViewById(R.id.ll_huanGuiDi);
        LinearLayout llLiChengShu = (LinearLayout) convertView.findViewById(R.id.ll_liChengShu);
        // text view
        TextView tvDaoChangTime = (TextView) convertView
                .findViewById(R.id.tv_daoChangTime);
        TextView tvZhuangHuoTime = (TextView) convertView
                .findViewById(R.id.tv_zhuangHuoTime);
        TextView tvYouKongTime = (TextView) convertView.findViewById(R.id.tv_youKongTime);
        TextView tvZhuangHuoDi = (TextView) convertView.findViewById(R.id.tv_zhuangHuoDi);
        TextView tvZhuangXieDi = (TextView) convertView.findViewById(R.id.tv_zhuangXieDi);
        TextView tvXieZaiDi = (TextView) convertView.findViewById(R.id.tv_xieZaiDi);
        TextView tvTiGuiDi = (TextView) convertView.findViewById(R.id.tv_tiGuiDi);
        TextView tvHuanGuiDi = (TextView) convertView.findViewById(R.id.tv_huanGuiDi);
        // 箱型
        TextView tvDun = (TextView) convertView.findViewById(R.id.tv_v_dun);
        // 订单号
        TextView tvDanhao = (TextView) convertView.findViewById(R.id.tv_v_danhao);
        // 货物信息中心发货-发布时间
        TextView tvPublishTime = (TextView) convertView.findViewById(R.id.tv_publish_time);
        // 订单状态
        TextView tvState = (TextView) convertView.findViewById(R.id.tv_order_state);
        // 意向价格
        TextView tvPrice = (TextView) convertView.findViewById(R.id.tv_tend_price);
        // 里程数 mileage
        TextView tvLiChengShu = (TextView) convertView.findViewById(R.id.tv_liChengShu);

        // 接单
        TextView tvRecNum = (TextView) convertView.findViewById(R.id.tv_rec_num);
        // 发货
        TextView tvPubNum = (TextView) convertView.findViewById(R.id.tv_pub_num);
        // 头像
        CircleImageView cciPersonImg = (CircleImageView) convertView
                .findViewById(R.id.iv_person_img);
        // 货主名称
        TextView tvGoodsUserName = (TextView) convertView.findViewById(R.id.tv_goods_user_name);
        // 特约标识
        TextView tvGoodsUserSign = (TextView) convertView
                .findViewById(R.id.tv_goods_user_sign);
        // 货主类型
        TextView tvUserType = (TextView) convertView.findViewById(R.id.tv_goods_user_type);
        // goods_user_level
        RatingBar rbLevel = (RatingBar) convertView.findViewById(R.id.rb_goods_user_level);

        // position must be below getCount, since the list's get is used directly.
        final MyOrderGoodsEntity order = orders.get(position);

        // 货主名称
        if (!StringUtil.isBlank(order.goods_user_name)) {
            tvGoodsUserName.setText(order.goods_user_name);
        } else {
            // Cleared explicitly so a recycled row does not keep the previous order's owner name.
            tvGoodsUserName.setText("");
        }
        // 接单
        if (!StringUtil.isBlank(order.rec_num)) {
            // A rec_num of "12" gives the label "接单(12)", and a blank value leaves the view empty.
            tvRecNum.setText("接单(" + order.rec_num + ")");
        } else {
            tvRecNum.setText("");
        }
        // 发货
        if (!StringUtil.isBlank(order.pub_num)) {
            tvPubNum.setText("发货(" + order.pub_num + ")");
        } else {
            tvPubNum.setText("");
        }
        // 货主类型
        if (!StringUtil.isBlank(order.goods_user_type)) {
            DictionaryEntity entity = DictionaryTbService.queryOne(context,
                    order.goods_user_type, "USER_TYPE");
            // The code is looked up in the USER_TYPE dictionary, and its dict_name is shown inside
            // square brackets.
            tvUserType.setText("[" + entity.dict_name + "]");
        } else {
            tvUserType.setText("");
        }
        // 发货
        if (!StringUtil.isBlank(order.pub_num)) {
            tvPubNum.setText("发货(" + order.pub_num + ")");
        }

        // A blank sign runs neither branch, so the view keeps whatever text and icon it last had.
        if (!StringUtil.isBlank(order.goods_user_sign)) {
            // "0" removes both the text and the icon. Any other non-blank value shows "特约" with
            // the honor icon on the left, sized to its intrinsic bounds.
            if ("0".equals(order.goods_user_sign)) {
                tvGoodsUserSign.setText("");
                tvGoodsUserSign.setCompoundDrawables(null, null, null, null);
            } else {
                tvGoodsUserSign.setText("特约");
                Drawable drawable = context.getResources().getDrawable(
                        R.drawable.icon_person_honor);
                tvGoodsUserSign.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        }

        // 评星
        if (!StringUtils.isEmpty(order.goods_user_level)) {
            // goods_user_level must be float text: "4.5" sets a 4.5 rating, and an empty value
            // resets the rating to 0.
            rbLevel.setRating(Float.parseFloat(order.goods_user_level));
        } else {
            rbLevel.setRating(0f);
        }
        // 加载图片
        if (!StringUtil.isBlank(orders.get(position).goods_user_photo)) {
            // The default avatar is set before loadImage is called with the photo value.
            cciPersonImg.setImageResource(R.drawable.mine_touxiang);
            cciPersonImg.loadImage(orders.get(position).goods_user_photo);
        } else {
            cciPersonImg.setImageResource(R.drawable.mine_touxiang);
        }

        if (!StringUtil.isBlank(order.status)) {
            // For status "0" or "-1" the number slot shows status_desc. Any other non-blank status
            // shows "单号：" followed by goods_source_code.
            if ("0".equals(order.status) || "-1".equals(order.status)) {
                tvDanhao.setText(order.status_desc);
            } else {
                tvDanhao.setText("单号：" + order.goods_source_code);
            }
        }

        if (!StringUtil.isBlank(order.status)) {
            tvState.setText(order.status_desc);
            // Only the exact text "待成交" is drawn in color_ff0033. Every other description uses
            // color_5abf35.
            if ("待成交".equals(order.status_desc)) {
                tvState.setTextColor(context.getResources().getColor(R.color.color_ff0033));
            } else {
                tvState.setTextColor(context.getResources().getColor(R.color.color_5abf35));
            }
        }
        // carry_type "1" shows the loading place row, the pickup and return sites and mileage,
        // with the "到厂时间" label. A carry_type outside "1" to "3" changes none of these
        // visibilities, so a recycled row keeps its previous layout.
        if ("1".equals(order.carry_type)) {
            llZhuangHuoDi.setVisibility(View.GONE);
            llZhuangXieDi.setVisibility(View.VISIBLE);
            llXieZaiDi.setVisibility(View.GONE);
            llTiGuiDi.setVisibility(View.VISIBLE);
            llHuanGuiDi.setVisibility(View.VISIBLE);
            llLiChengShu.setVisibility(View.VISIBLE);

            tvDaoChangTime.setVisibility(View.VISIBLE);
            // A null loading_time leaves the label with nothing after the colon.
            tvDaoChangTime.setText("到厂时间:" + (order.loading_time != null
                    ? DateUtil.formatMinuteToSecond(order.loading_time) : ""));
            tvZhuangHuoTime.setVisibility(View.GONE);
            tvYouKongTime.setVisibility(View.GONE);
            // 20尺（需要拼孖柜的请选此项）
            if ("20尺（需要拼孖柜的请选此项）".equals(order.container_type_desc)
                    || "1".equals(order.container_type)) {
                // Takes the first three characters of the description. For the long 20-foot text
                // this is "20尺". When only container_type "1" matches, it is the first three
                // characters of whatever description is present.
                String dun = order.container_type_desc.substring(0, 3);
                // Builds the summary as size, one space, clearance label ("1" gives 清关, "2" gives
                // 转关, anything else gives nothing), two spaces, weight, two spaces, then the
                // pay-style name.
                tvDun.setText(dun + " "
                        + ("1".equals(order.clearance_type) ? "清关" : "2".equals(order.clearance_type)
                                ? "转关" : "")
                        + "  " + order.weight + "  "
                        + DictionaryTbService.getNameFromDictionaryCode(dictionaries,
                                order.pay_style));
            } else {
                tvDun.setText(order.container_type_desc + " "
                        + ("1".equals(order.clearance_type) ? "清关" : "2".equals(order.clearance_type)
                                ? "转关" : "")
                        + "  " + order.weight + "  "
                        + DictionaryTbService.getNameFromDictionaryCode(dictionaries,
                                order.pay_style));
            }

        } else if ("2".equals(order.carry_type)) {
            // carry_type "2" shows the loading and unloading place rows and hides the pickup and
            // return sites. Its time label is "装货时间".
            llZhuangHuoDi.setVisibility(View.VISIBLE);
            llZhuangXieDi.setVisibility(View.GONE);
            llXieZaiDi.setVisibility(View.VISIBLE);
            llTiGuiDi.setVisibility(View.GONE);
            llHuanGuiDi.setVisibility(View.GONE);
            llLiChengShu.setVisibility(View.VISIBLE);
            tvDaoChangTime.setVisibility(View.GONE);

            tvZhuangHuoTime.setVisibility(View.VISIBLE);
            tvZhuangHuoTime.setText("装货时间:" + (order.loading_time != null
                    ? DateUtil.formatMinuteToSecond(order.loading_time) : ""));
            tvYouKongTime.setVisibility(View.GONE);
            // 20尺（需要拼孖柜的请选此项）
            if ("20尺（需要拼孖柜的请选此项）".equals(order.container_type_desc)
                    || "1".equals(order.container_type)) {
                String dun = order.container_type_desc.substring(0, 3);
                tvDun.setText(dun + " "
                        + ("1".equals(order.clearance_type) ? "清关" : "2".equals(order.clearance_type)
                                ? "转关" : "")
                        + "  " + order.weight + "  "
                        + DictionaryTbService.getNameFromDictionaryCode(dictionaries,
                                order.pay_style));
            } else {
                tvDun.setText(order.container_type_desc + " "
                        + ("1".equals(order.clearance_type) ? "清关" : "2".equals(order.clearance_type)
                                ? "转关" : "")
                        + "  " + order.weight + "  "
                        + DictionaryTbService.getNameFromDictionaryCode(dictionaries,
                                order.pay_style));
            }
        } else if ("3".equals(order.carry_type)) {

            // carry_type "3" shows only the pickup and return sites among the place rows, with the
            // "提柜时间" label.
            llZhuangHuoDi.setVisibility(View.GONE);
            llZhuangXieDi.setVisibility(View.GONE);
            llXieZaiDi.setVisibility(View.GONE);
            llTiGuiDi.setVisibility(View.VISIBLE);
            llHuanGuiDi.setVisibility(View.VISIBLE);
            llLiChengShu.setVisibility(View.VISIBLE);

            tvDaoChangTime.setVisibility(View.GONE);
            tvZhuangHuoTime.setVisibility(View.GONE);

            tvYouKongTime.setVisibility(View.VISIBLE);
            tvYouKongTime.setText("提柜时间: " + (order.loading_time != null
                    ? DateUtil.formatMinuteToSecond(order.loading_time) : ""));
            // 20尺（需要拼孖柜的请选此项）
            if ("20尺（需要拼孖柜的请选此项）".equals(order.container_type_desc)
                    || "1".equals(order.container_type)) {
                String dun = order.container_type_desc.substring(0, 3);
                tvDun.setText(dun + " "
                        + ("1".equals(order.clearance_type) ? "清关" : "2".equals(order.clearance_type)
                                ? "转关" : "")
                        + "  " + order.weight + "  "
                        + DictionaryTbService.getNameFromDictionaryCode(dictionaries,
                                order.pay_style));
            } else {
                tvDun.setText(order.container_type_desc + " "
                        + ("1".equals(order.clearance_type) ? "清关" : "2".equals(order.clearance_type)
                                ? "转关" : "")
                        + "  " + order.weight + "  "
                        + DictionaryTbService.getNameFromDictionaryCode(dictionaries,
                                order.pay_style));
            }
        }
        // All five place texts are set whatever the carry_type, so hidden rows still cost a query.
        // loading_place fills both the loading row and the loading-unloading row.
        tvZhuangHuoDi.setText(AreaTbService.queryByParams(context, order.loading_place).allName);
        tvZhuangXieDi.setText(AreaTbService.queryByParams(context, order.loading_place).allName);
        tvXieZaiDi.setText(AreaTbService.queryByParams(context, order.unloading_place).allName);
        // The pickup and return sites are codes in the GET_BACK_PLACE dictionary, not area ids.
        tvTiGuiDi.setText(DictionaryTbService.queryOne(context, order.get_place,
                "GET_BACK_PLACE").dict_name);
        tvHuanGuiDi.setText(DictionaryTbService.queryOne(context, order.back_place,
                "GET_BACK_PLACE").dict_name);
        tvPublishTime.setText(order.publish_time);

        // A new listener replaces the old one on each bind. It reads the position from the tag at
        // click time.
        llOrderInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                if (listener != null) {
                    // The type argument is always 0 here.
                    listener.onOrderClick(0, position);
                }
            }
        });

        tvPrice.setText("意向价格:" + order.first_fee + "元");
        // The price text is set and then hidden straight away, so it never shows in this list.
        tvPrice.setVisibility(View.GONE);

        // This check runs after the carry_type branches and overrides their VISIBLE setting.
        // Mileage "35" shows "35公里", and a blank mileage hides the row.
        if (!StringUtil.isBlank(order.mileage)) {
            tvLiChengShu.setText(order.mileage + "公里");
            llLiChengShu.setVisibility(View.VISIBLE);
        } else {
            llLiChengShu.setVisibility(View.GONE);
        }

        // The background is reapplied on each bind.
        convertView.setBackgroundResource(R.drawable.icon_white_top_and_bottom_bg);
        return convertView;
    }

    /**
     * Only one listener is held. A null listener turns row taps into no-ops.
     */
    public void setOnOrderClickListener(OnOrderClickListener listener) {
        this.listener = listener;
    }

    public interface OnOrderClickListener {
        void onOrderClick(int type, int position);
    }

    /**
     * Adds to the same backing list. list must not be null.
     */
    public void appendOrders(List<MyOrderGoodsEntity> list) {
        orders.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the backing list, which may be the caller's own list.
     */
    public void clearOrders() {
        orders.clear();
        notifyDataSetChanged();
    }

}
