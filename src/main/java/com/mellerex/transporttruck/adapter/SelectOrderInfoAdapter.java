/*
 * Draws a fixed five-step progress timeline for one shipment: start transport, supply details,
 * arrival confirmation, departure confirmation and job finished. The integer parsed from
 * entity.goZhuangTai decides each step's dot and colors: steps before status − 1 are done, step
 * status − 1 is current, and later steps are grey. Each step's button is tagged "1" to "5". On a
 * click, the status decides whether the tag is dropped or passed to the ResultCallback. The entity
 * is read again on every bind and every click, so a status change shows after the adapter is
 * refreshed.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerex.libs.utils.StringUtils;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.listener.ResultCallback;
import com.mellerex.transporttruck.entity.GoodPublishAllCarEntity;
import com.mellerex.transporttruck.util.StringUtil;

public class SelectOrderInfoAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private GoodPublishAllCarEntity entity;

    public SelectOrderInfoAdapter(Context context, GoodPublishAllCarEntity entity) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.entity = entity;
    }

    @Override
    public int getCount() {
        // The list always has five steps, whether or not an entity is present.
        return 5;
    }

    @Override
    public Object getItem(int position) {
        // There is no item object; a step is identified by its position and the button tag.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // No holder is used, so views are looked up on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_order_info, null);
        }

        // 上半部分竖线
        // "开始运输","补料","到厂确认","离厂确认","作业完毕"
        View viewLineTop = convertView.findViewById(R.id.v_line_top);
        // 下半部分竖线
        View viewLineBottom = convertView.findViewById(R.id.v_line_bottom);
        // 位置标志显示不同颜色点 绿色或灰色
        ImageView imgPosition = (ImageView) convertView.findViewById(R.id.img_position);
        // 状态下左边的文字
        TextView tvPosition = (TextView) convertView.findViewById(R.id.tv_position);
        // 按钮：开始运输、补料、到厂确认、离厂确认、作业完毕
        Button btnPosition = (Button) convertView.findViewById(R.id.btn_position);
        // A new listener is set on each bind. It reads entity at click time, so a later status
        // change is honored without rebinding.
        btnPosition.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (entity != null && !StringUtils.isEmpty(entity.goZhuangTai)) {
                    // 获得货运列表状态
                    int status = Integer.parseInt(entity.goZhuangTai);
                    String tag = (String) v.getTag();

                    // Tags allowed through, by status: 1 allows "1"; 2 allows "2"; 3 allows "2"
                    // and "3"; 4, 6 and 7 allow "2" to "4"; 5 allows "2" to "5". Any other status
                    // lets every tag through.
                    if (status == 1) {
                        if ("2".equals(tag) || "3".equals(tag) || "4".equals(tag)
                                || "5".equals(tag)) {
                            return;
                        }
                    } else if (status == 2) {
                        if ("1".equals(tag) || "3".equals(tag) || "4".equals(tag)
                                || "5".equals(tag)) {
                            return;
                        }
                    } else if (status == 3) {
                        if ("1".equals(tag) || "4".equals(tag) || "5".equals(tag)) {
                            return;
                        }
                    } else if (status == 4) {
                        if ("1".equals(tag) || "5".equals(tag)) {
                            return;
                        }
                    } else if (status == 5) {
                        if ("1".equals(tag)) {
                            return;
                        }
                    } else if (status == 6) {
                        if ("1".equals(tag) || "5".equals(tag)) {
                            return;
                        }
                    } else if (status == 7) {
                        if ("1".equals(tag) || "5".equals(tag)) {
                            return;
                        }
                    }

                    // With no callback set, an allowed tap does nothing.
                    if (listener != null) {
                        listener.onResult(tag);
                    }
                }
            }
        });

        // Rows are filled only when a non-empty status string exists. Otherwise the inflated or
        // reused view is returned unchanged.
        if (this.entity != null && !StringUtils.isEmpty(this.entity.goZhuangTai)) {
            int status = Integer.parseInt(this.entity.goZhuangTai);
            // The first step hides the line above its dot and the last step hides the line below,
            // so the lines join only between dots.
            if (position == 0) {
                viewLineTop.setVisibility(View.GONE);
                viewLineBottom.setVisibility(View.VISIBLE);
                tvPosition.setText("开始运输");
                btnPosition.setText("确认");
                btnPosition.setTag("1");
            } else if (position == 1) {
                viewLineTop.setVisibility(View.VISIBLE);
                viewLineBottom.setVisibility(View.VISIBLE);
                tvPosition.setText("补料");
                // The label is "编辑" while jiZhuangXiangHao is blank and "修改" once it is set.
                if (StringUtil.isBlank(this.entity.jiZhuangXiangHao)) {
                    btnPosition.setText("编辑");
                } else {
                    btnPosition.setText("修改");
                }
                btnPosition.setTag("2");
            } else if (position == 2) {
                viewLineTop.setVisibility(View.VISIBLE);
                viewLineBottom.setVisibility(View.VISIBLE);
                tvPosition.setText("到厂确认");
                // The label is "拍照" until daoChangPic exists, then "查看". Step 4 does the same with
                // liChangPic.
                if (StringUtil.isBlank(this.entity.daoChangPic)) {
                    btnPosition.setText("拍照");
                } else {
                    btnPosition.setText("查看");
                }
                btnPosition.setTag("3");
            } else if (position == 3) {
                viewLineTop.setVisibility(View.VISIBLE);
                viewLineBottom.setVisibility(View.VISIBLE);
                tvPosition.setText("离厂确认");
                if (StringUtil.isBlank(this.entity.liChangPic)) {
                    btnPosition.setText("拍照");
                } else {
                    btnPosition.setText("查看");
                }
                btnPosition.setTag("4");
            } else if (position == 4) {
                viewLineTop.setVisibility(View.VISIBLE);
                viewLineBottom.setVisibility(View.GONE);
                tvPosition.setText("作业完毕");
                btnPosition.setText("确认");
                btnPosition.setTag("5");
            }

            // With status 3, steps 0 and 1 get the done icon in green, step 2 the current icon in
            // green, and steps 3 and 4 grey. Status 6 or 7 makes all five done, and a status of 0
            // or less makes all five grey.
            if (position < status - 1) {
                // 设置图片、字体、颜色
                imgPosition.setImageResource(R.drawable.icon_position_begin);
                tvPosition.setTextColor(context.getResources().getColor(R.color.color_5abf35));
                // Only the color of tv_time is set; its text is not touched here.
                TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                tvTime.setTextColor(context.getResources().getColor(R.color.color_5abf35));
            } else if (position == status - 1) {
                // 设置图片、字体、颜色
                imgPosition.setImageResource(R.drawable.icon_position_center);
                tvPosition.setTextColor(context.getResources().getColor(R.color.color_5abf35));
                TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                tvTime.setTextColor(context.getResources().getColor(R.color.color_5abf35));
            } else {
                // 设置图片、字体、颜色
                imgPosition.setImageResource(R.drawable.icon_position_end);
                tvPosition.setTextColor(context.getResources().getColor(R.color.color_999999));
                TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                tvTime.setTextColor(context.getResources().getColor(R.color.color_999999));
            }
        }
        return convertView;
    }

    private ResultCallback listener;

    /**
     * One callback is held, and a later call replaces it.
     */
    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }
}
