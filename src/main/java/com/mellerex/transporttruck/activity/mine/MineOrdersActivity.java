/*
 * Hosts five order-list pages in a ViewPager with a matching row of five tabs, starting on the
 * page index given by the "chang" extra. Each page is an OrderFragment created with its own type
 * string, "0" to "4", plus that same start index. Tab taps move the pager, and the page-change
 * listener records currentPage and recolours the tabs, so tabs and pager stay in step through a
 * single path. currentPage is used again when a result with requestCode 10000 comes back: on
 * RESULT_OK, the fragment on screen removes its selected order.
 */
package com.mellerex.transporttruck.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.PageFragmentAdapter;
import com.mellerex.transporttruck.fragment.BaseFragment;
import com.mellerex.transporttruck.fragment.car.OrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MineOrdersActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {

    /**
     * The pager's page index runs from 0 to 4 and lines up with tabs 1 to 5 below.
     */
    @ViewInject(R.id.vp_content)
    private ViewPager contentPager = null;

    /**
     * Each tab has three views: a clickable layout, a label and a line beneath it. updateTabStyles
     * colours the label and line of all five tabs.
     */
    @ViewInject(R.id.ll_tab2_1)
    private LinearLayout tab1Layout = null;
    @ViewInject(R.id.tv_tab2_1)
    private TextView tab1Text = null;
    @ViewInject(R.id.ll_tab2_line_1)
    private LinearLayout tab1Line = null;

    @ViewInject(R.id.ll_tab2_2)
    private LinearLayout tab2Layout = null;
    @ViewInject(R.id.tv_tab2_2)
    private TextView tab2Text = null;
    @ViewInject(R.id.ll_tab2_line_2)
    private LinearLayout tab2Line = null;

    @ViewInject(R.id.ll_tab2_3)
    private LinearLayout tab3Layout = null;
    @ViewInject(R.id.tv_tab2_3)
    private TextView tab3Text = null;
    @ViewInject(R.id.ll_tab2_line_3)
    private LinearLayout tab3Line = null;

    @ViewInject(R.id.ll_tab2_4)
    private LinearLayout tab4Layout = null;
    @ViewInject(R.id.tv_tab2_4)
    private TextView tab4Text = null;
    @ViewInject(R.id.ll_tab2_line_4)
    private LinearLayout tab4Line = null;

    @ViewInject(R.id.ll_tab2_5)
    private LinearLayout tab5Layout = null;
    @ViewInject(R.id.tv_tab2_5)
    private TextView tab5Text = null;
    @ViewInject(R.id.ll_tab2_line_5)
    private LinearLayout tab5Line = null;

    /**
     * The adapter receives the fragments in list order, so list index, page index and tab number
     * minus one all agree.
     */
    private PageFragmentAdapter pagerAdapter;
    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();

    /**
     * A returned result is acted on only when it carries this code. The name hides the parameter
     * of onActivityResult, which is why that method reads this.requestCode.
     */
    public final int requestCode = 10000;

    @Override
    public void initViews() {
        // 标题返回监听
        setLeftListener(this);
        // 设置标题
        setTitle("我的订单");

        // Start page index; a missing extra gives 0. The same value is also handed to every
        // fragment.
        int chang = getIntent().getIntExtra("chang", 0);
        Log.e("load", chang + "");
        // Clearing first keeps the list at exactly five pages if initViews runs again on the same
        // instance.
        fragments.clear();
        fragments.add(OrderFragment.newInstance("0", chang));
        fragments.add(OrderFragment.newInstance("1", chang));
        fragments.add(OrderFragment.newInstance("2", chang));
        fragments.add(OrderFragment.newInstance("3", chang));
        fragments.add(OrderFragment.newInstance("4", chang));

        // Fragments are managed by the support fragment manager, matching the support ViewPager.
        pagerAdapter = new PageFragmentAdapter(this.getSupportFragmentManager(), fragments);
        contentPager.setAdapter(pagerAdapter);
        contentPager.setOnPageChangeListener(pageChangeListener);
        // Keeps up to three pages alive on each side of the current one. For example, from page 2
        // all five stay created, while from page 0 pages 1 to 3 do and page 4 may be destroyed.
        contentPager.setOffscreenPageLimit(3);
        // 开启默认页面
        contentPager.setCurrentItem(chang, true);
        // Page and styles are set directly here because the listener does not fire when the start
        // page is already the current item (page 0).
        currentPage = contentPager.getCurrentItem();
        // A start index outside 0–4 leaves every tab uncoloured, because updateTabStyles matches
        // only those positions, while ViewPager itself clamps the page it shows into range.
        updateTabStyles(chang);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Recorded so that onActivityResult knows which fragment a returned result belongs to.
            currentPage = position;

            updateTabStyles(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Compares against the field because the parameter shadows it. On RESULT_OK the fragment
        // on screen removes its selected order, and the range check skips this while currentPage
        // is still -1.
        if (requestCode == this.requestCode) {
            // The range check covers any index outside the five fragments.
            if (resultCode == Activity.RESULT_OK && currentPage >= 0 && currentPage < 5) {
                ((OrderFragment) fragments.get(currentPage)).removeSelectedOrder();
            }
        }
    }

    /**
     * Set to the start page in initViews, then by onPageSelected.
     */
    private int currentPage = -1;

    @Override
    @OnClick({ R.id.ll_tab2_1, R.id.ll_tab2_2, R.id.ll_tab2_3, R.id.ll_tab2_4, R.id.ll_tab2_5 })
    public void onClick(View v) {
        // The base class sees the click first; the tab id then picks the page.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.ll_tab2_1:
            // Changing the page fires onPageSelected, which updates currentPage and the tab
            // colours. Tapping the tab already on screen fires nothing and changes nothing.
            contentPager.setCurrentItem(0, true);
            break;
        case R.id.ll_tab2_2:
            contentPager.setCurrentItem(1, true);
            break;
        case R.id.ll_tab2_3:
            contentPager.setCurrentItem(2, true);
            break;
        case R.id.ll_tab2_4:
            contentPager.setCurrentItem(3, true);
            break;
        case R.id.ll_tab2_5:
            contentPager.setCurrentItem(4, true);
            break;
        }
    }

    /**
     * 切换页面
     */
    private void updateTabStyles(int position) {
        // The selected tab gets color_f35c4c on both its label and its line, while the other four
        // get color_333333 labels and color_00000000 lines. For example, position 2 highlights tab
        // 3 only. Any other position matches no branch and leaves the colours as they were.
        if (position == 0) {
            tab1Text.setTextColor(activity.getResources().getColor(R.color.color_f35c4c));
            tab1Line.setBackgroundColor(activity.getResources().getColor(R.color.color_f35c4c));

            tab2Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
            tab2Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

            tab3Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
            tab3Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

            tab4Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
            tab4Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

            tab5Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
            tab5Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

        } else if (position == 1) {
            tab1Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
            tab1Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

            tab2Text.setTextColor(activity.getResources().getColor(R.color.color_f35c4c));
            tab2Line.setBackgroundColor(activity.getResources().getColor(R.color.color_f35c4c));

            tab3Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
            tab3Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

            tab4Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
            tab4Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

            tab5Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
            tab5Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

        } else if (position == 2) {
            tab1Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
            tab1Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

            tab2Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
            tab2Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

            tab3Text.setTextColor(activity.getResources().getColor(R.color.color_f35c4c));
            tab3Line.setBackgroundColor(activity.getResources().getColor(R.color.color_f35c4c));

            tab4Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
            tab4Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

            tab5Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
            tab5Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));
        } else if (position == 3) {

            tab1Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
            tab1Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

            tab2Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
            tab2Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

            tab3Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
            tab3Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

            tab4Text.setTextColor(activity.getResources().getColor(R.color.color_f35c4c));
            tab4Line.setBackgroundColor(activity.getResources().getColor(R.color.color_f35c4c));

            tab5Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
            tab5Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));
        } else if (position == 4) {

            tab1Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
            tab1Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

            tab2Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
            tab2Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

            tab3Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
            tab3Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

            tab4Text.setTextColor(activity.getResources().getColor(R.color.color_333333));
            tab4Line.setBackgroundColor(activity.getResources().getColor(R.color.color_00000000));

            tab5Text.setTextColor(activity.getResources().getColor(R.color.color_f35c4c));
            tab5Line.setBackgroundColor(activity.getResources().getColor(R.color.color_f35c4c));
        }
    }

    /**
     * 获取布局ID
     * @return int 布局ID
     */
    @Override
    public int getLayoutId() {
        // The layout must contain the pager and all fifteen tab views injected above.
        return R.layout.activity_mine_orders;
    }

    @Override
    public void onBackClick() {
        // The title bar's back arrow behaves like the system back key.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // No teardown is done beyond the base class.
        super.onDestroy();
    }
}
