/*
 * Shows one inspection record's header fields and splits its department entries into two
 * collapsible lists. Entries whose inspectDept is "海关" go to the first list and entries whose
 * inspectDept is "国检" go to the second. Each list is stretched to full height. The record arrives
 * as the "onedata" extra from the query screen or the result list. Clicks on the two toggle views
 * hide or show each list's body by counting clicks.
 */
package com.mellerex.transporttruck.activity.affairs;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.InspectDeptInfoAdapter;
import com.mellerex.transporttruck.entity.affairs.InspectDeptInfoEntity;
import com.mellerex.transporttruck.entity.affairs.InspectInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title: 查验查询详情页
 * </p>
 */
public class CheckQueryDetailActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {
    
    @ViewInject(R.id.tv_jizhuangxiangNum)
    private TextView cntrNoView;
    
    @ViewInject(R.id.tv_zhuangtidanNum)
    private TextView billNoView;
    
    @ViewInject(R.id.tv_dingcangNum)
    private TextView bookingNoView;
    
    @ViewInject(R.id.tv_chicundaxiao)
    private TextView sizeView;
    
    @ViewInject(R.id.tv_zhuangtai)
    private TextView statusView;
    
    @ViewInject(R.id.tv_chuanming)
    private TextView vesselView;
    
    @ViewInject(R.id.tv_chuanci)
    private TextView voyageView;
    
    @ViewInject(R.id.goneorvisibile)
    private TextView toggleHaiguanView;
    
    @ViewInject(R.id.goneorvisibile_two)
    private TextView toggleGuojianView;
    
    @ViewInject(R.id.gonelayout_haiguan)
    private LinearLayout haiguanLayout;
    
    @ViewInject(R.id.gonelayout_guojian)
    private LinearLayout guojianLayout;
    
    @ViewInject(R.id.mlv_haiguan)
    private ListView haiguanList;
    
    @ViewInject(R.id.mlv_guojian)
    private ListView guojianList;
    
    @ViewInject(R.id.layout_haiguan)
    private LinearLayout haiguanContainer;
    
    @ViewInject(R.id.layout_guojian)
    private LinearLayout guojianContainer;
    
    /**
     * Starts as an empty entity and is replaced by the extra when one is present.
     */
    private InspectInfoEntity inspectInfo = new InspectInfoEntity();
    
    /**
     * Copy of every department entry of the record, including entries with other department names.
     */
    private List<InspectDeptInfoEntity> haiguanDeptList = new ArrayList<InspectDeptInfoEntity>();
    
    /**
     * Entries copied from the source list for the first department; guojianItems holds those for
     * the second.
     */
    private List<InspectDeptInfoEntity> haiguanItems = new ArrayList<InspectDeptInfoEntity>();
    
    private List<InspectDeptInfoEntity> guojianItems = new ArrayList<InspectDeptInfoEntity>();
    
    /**
     * Shared by both lists; after initViews it holds whichever adapter was built last.
     */
    private InspectDeptInfoAdapter adapter;
    
    InspectDeptInfoEntity haiguanDept = new InspectDeptInfoEntity();
    
    InspectDeptInfoEntity guojianDept = new InspectDeptInfoEntity();
    
    TranslateAnimation showAnim;
    
    TranslateAnimation hideAnim;
    
    /**
     * Click counters whose parity decides visibility; guojianToggleCount does the same for the
     * second list.
     */
    private int haiguanToggleCount = 0;
    
    private int guojianToggleCount = 0;
    

    
    @Override
    public void onBackClick() {
        onBackPressed();
    }
    
    @Override
    public void initViews() {
        setLeftListener(this);
        setTitle("查验状态");
        // Without the extra, nothing below is filled and only the animations are set up.
        if (getIntent().getSerializableExtra("onedata") != null) {
            inspectInfo = (InspectInfoEntity) getIntent().getSerializableExtra("onedata");
            haiguanDeptList.addAll(inspectInfo.inspectDeptInfoList);
            for (int i = 0; i < haiguanDeptList.size(); i++) {
                
                // Department names are compared exactly, so entries with any other value are
                // skipped. Each match copies seven fields into a new entity.
                if ("海关".equals(haiguanDeptList.get(i).inspectDept)) {
                    haiguanDept = new InspectDeptInfoEntity();
                    haiguanDept.inspectDept = haiguanDeptList.get(i).inspectDept;
                    haiguanDept.inspectType = haiguanDeptList.get(i).inspectType;
                    haiguanDept.notifyTime = haiguanDeptList.get(i).notifyTime;
                    haiguanDept.inspectTime = haiguanDeptList.get(i).inspectTime;
                    haiguanDept.endTime = haiguanDeptList.get(i).endTime;
                    haiguanDept.inspectPlace = haiguanDeptList.get(i).inspectPlace;
                    haiguanDept.inspectOrder = haiguanDeptList.get(i).inspectOrder;
                    haiguanItems.add(haiguanDept);
                    // The container is made visible only when at least one matching entry exists;
                    // otherwise it keeps its layout visibility.
                    haiguanContainer.setVisibility(View.VISIBLE);
                    // The adapter is rebuilt and the list re-measured on every match. For example,
                    // two matching entries set an adapter twice, and the final one holds both
                    // items.
                    adapter = new InspectDeptInfoAdapter(activity, haiguanItems);
                    haiguanList.setAdapter(adapter);
                    setListViewHeight(haiguanList, adapter);
                    
                }
                
                if ("国检".equals(haiguanDeptList.get(i).inspectDept)) {
                    guojianContainer.setVisibility(View.VISIBLE);
                    guojianDept = new InspectDeptInfoEntity();
                    guojianDept.inspectDept = haiguanDeptList.get(i).inspectDept;
                    guojianDept.inspectType = haiguanDeptList.get(i).inspectType;
                    guojianDept.notifyTime = haiguanDeptList.get(i).notifyTime;
                    guojianDept.inspectTime = haiguanDeptList.get(i).inspectTime;
                    guojianDept.endTime = haiguanDeptList.get(i).endTime;
                    guojianDept.inspectPlace = haiguanDeptList.get(i).inspectPlace;
                    guojianDept.inspectOrder = haiguanDeptList.get(i).inspectOrder;
                    guojianItems.add(guojianDept);
                    adapter = new InspectDeptInfoAdapter(activity, guojianItems);
                    guojianList.setAdapter(adapter);
                    setListViewHeight(guojianList, adapter);
                    
                }
                
            }
            cntrNoView.setText(inspectInfo.cntrNo);
            billNoView.setText(inspectInfo.billNo);
            bookingNoView.setText(inspectInfo.bookingNo);
            sizeView.setText(inspectInfo.size);
            statusView.setText(inspectInfo.status);
            vesselView.setText(inspectInfo.vessel);
            voyageView.setText(inspectInfo.voyage);
            
        }
        
        // Slides from the view's own position up by its full height (Y from 0 to -1 of its height)
        // over 500 ms. hideAnim runs the same slide in reverse.
        showAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        showAnim.setDuration(500);
        hideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        hideAnim.setDuration(500);
    }
    
    @Override
    @OnClick({ R.id.goneorvisibile, R.id.goneorvisibile_two })
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.goneorvisibile:
                haiguanToggleCount++;
                // Odd counts collapse and even counts expand: click 1 hides, click 2 shows, click
                // 3 hides again. The toggle icon switches to match.
                if (haiguanToggleCount % 2 != 0) {
                    haiguanLayout.setVisibility(View.GONE);
                    toggleHaiguanView.setBackgroundResource(R.drawable.shouqi_img);
                } else {
                    haiguanLayout.setVisibility(View.VISIBLE);
                    toggleHaiguanView.setBackgroundResource(R.drawable.zhankai_img);
                }
                break;
            case R.id.goneorvisibile_two:
                guojianToggleCount++;
                if (guojianToggleCount % 2 != 0) {
                    guojianLayout.setVisibility(View.GONE);
                    toggleGuojianView.setBackgroundResource(R.drawable.shouqi_img);
                } else {
                    guojianLayout.setVisibility(View.VISIBLE);
                    toggleGuojianView.setBackgroundResource(R.drawable.zhankai_img);
                    
                }
                break;
        
        }
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_check_inspect_detail;
    }
    
    /**
     * Makes the list tall enough to show every row without scrolling. It measures through the
     * list's currently set adapter, which callers have just assigned.
     */
    private void setListViewHeight(ListView listView, Adapter adapter) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            
            int totalHeight = 0;
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
                // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }
            
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Rows plus dividers between them. For example, three 100px rows with a 2px divider
            // give 300 + 2 × 2 = 304. Callers only run this after adding an item, so the count is
            // at least 1.
            params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);// listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            listView.setLayoutParams(params);
        }
    }
}
