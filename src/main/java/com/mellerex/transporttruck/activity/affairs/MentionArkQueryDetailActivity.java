/*
 * Shows the first booking record from the "queresponse" extra sent by MentionArkQueryActivity. It
 * displays the company code, the booking number, a status label derived from bookingStatus and the
 * expiry date, and the record's detail list in a ListView. Tapping a row opens
 * KongGuiQueryActivity with that detail row and the company code. A missing extra or an empty data
 * list shows the no-data view instead.
 */
package com.mellerex.transporttruck.activity.affairs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mellerex.libs.inject.ViewInject;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.MentionArkInfoAdapter;
import com.mellerex.transporttruck.entity.affairs.QueryMentonArkBackEntity;
import com.mellerex.transporttruck.entity.affairs.QueryMentonArkChildEntity;
import com.mellerex.transporttruck.entity.affairs.QueryMentonArkEntity;
import com.mellerex.transporttruck.view.NoDataView2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 订舱号提柜点信息详情
 */
public class MentionArkQueryDetailActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback
{
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    
    @ViewInject(R.id.tv_chuangongsi)
    private TextView companyView;
    
    @ViewInject(R.id.tv_dingcangNum)
    private TextView bookingNoView;
    
    @ViewInject(R.id.tv_zhangtai)
    private TextView statusView;
    
    @ViewInject(R.id.tv_youxiaoqi)
    private TextView expiryView;
    
    @ViewInject(R.id.mlv_menus)
    private ListView listView;
    
    /**
     * 无数据界面
     */
    @ViewInject(R.id.ndv_state)
    private NoDataView2 noDataView;
    
    private MentionArkInfoAdapter adapter;
    
    private QueryMentonArkEntity entity = new QueryMentonArkEntity();
    
    private QueryMentonArkBackEntity response = null;
    
    /**
     * A copy of response.data. Only the element at index 0 is ever displayed.
     */
    private List<QueryMentonArkEntity> entityList = new ArrayList<QueryMentonArkEntity>();
    
    private List<QueryMentonArkChildEntity> childList = new ArrayList<QueryMentonArkChildEntity>();
    
    @Override
    public void onBackClick()
    {
        onBackPressed();
    }
    
    @Override
    public void initViews()
    {
        // 设置返回事件监听
        setLeftListener(this);
        tvTitle.setText("订舱号提柜点");
        if (getIntent().getSerializableExtra("queresponse") != null)
        {
            response = (QueryMentonArkBackEntity) getIntent().getSerializableExtra("queresponse");
            // showState(1) hides the no-data view first, and it is shown again if the list turns
            // out to be empty.
            showState(1);
            entityList.clear();
            entityList.addAll(response.data);
            if (entityList.isEmpty())
            {
                showState(0);
            }
            else
            {
                companyView.setText(entityList.get(0).bookingCompanyCode);
                bookingNoView.setText(entityList.get(0).tmlBookingNo);
                
                // Status mapping: "A" is checked against the expiry date, "C" and "D" get fixed
                // labels, and any other code shows the same label as an unparseable expiry.
                if (entityList.get(0).bookingStatus.equals("A"))
                {
                    // Today is formatted and parsed back with the same yyyy-MM-dd pattern to drop
                    // the time of day, so the comparison is by whole days. An expiry of today
                    // gives a difference of 0 and reads as valid, while any earlier day gives a
                    // negative difference and reads as expired.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String sysdate = sdf.format(new Date());
                    Date nowDate = null;
                    Date bookingDate = null;
                    try
                    {
                        nowDate = sdf.parse(sysdate);
                        // parse(String) reads a leading yyyy-MM-dd and ignores any trailing text,
                        // such as a time part, in the expiry string.
                        bookingDate = sdf.parse(entityList.get(0).bookingExpiryDatetime);
                    }
                    catch (ParseException e)
                    {
                        e.printStackTrace();
                    }
                    // If the expiry string fails to parse, bookingDate stays null and the status
                    // shows the invalid label.
                    if (bookingDate == null)
                        statusView.setText("无效");
                    else if (bookingDate.getTime() - nowDate.getTime() < 0)
                        statusView.setText("过期");
                    else
                        statusView.setText("有效");
                }
                else if (entityList.get(0).bookingStatus.equals("C"))
                {
                    statusView.setText("取消");
                }
                else if (entityList.get(0).bookingStatus.equals("D"))
                {
                    statusView.setText("删除");
                }
                else
                {
                    statusView.setText("无效");
                }
                expiryView.setText(entityList.get(0).bookingExpiryDatetime);
                childList.addAll(entityList.get(0).bookingRequestDetailList);
                // The adapter is given the record's own detail list, and the click handler indexes
                // that same list with the clicked position, so both must stay the same list.
                adapter = new MentionArkInfoAdapter(activity, entityList.get(0).bookingRequestDetailList);
                listView.setAdapter(adapter);
                
                adapter.setListener(new MentionArkInfoAdapter.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(int position)
                    {
                        Intent intent = new Intent();
                        intent.setClass(activity, KongGuiQueryActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("onedata", entityList.get(0).bookingRequestDetailList.get(position));
                        bundle.putString("company", entityList.get(0).bookingCompanyCode);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        }
        else
        {
            showState(0);
        }
    }
    
    @Override
    public int getLayoutId()
    {
        return R.layout.activity_mention_ark_querydetail_main;
    }
    
    /**
     * 初始化显示状态
     * 
     * @param state
     *            0加载失败，1加载成功
     */
    private void showState(int state)
    {
        if (state == 0)
        {
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setState(1);
        }
        else if (state == 1)
        {
            noDataView.setVisibility(View.GONE);
        }
        noDataView.bindActivity(activity);
    }
}
