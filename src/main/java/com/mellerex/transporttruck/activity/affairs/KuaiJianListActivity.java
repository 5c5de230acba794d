/*
 * Lists fast-inspection records from a QueryQuitInfoBackEntity passed as the "queresponse" extra
 * and opens KuaiJianDetailInfoActivity for a tapped record. initViews copies response.data into
 * quitInfoList, which both backs the adapter and is indexed by the click position, so rows and
 * list entries stay in the same order. When the extra is missing or its data is empty, the no-data
 * view is shown and no adapter is set.
 */
package com.mellerex.transporttruck.activity.affairs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellerex.libs.inject.ViewInject;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.QueryQuitInfoAdapter;
import com.mellerex.transporttruck.entity.affairs.QueryQuitInfoBackEntity;
import com.mellerex.transporttruck.entity.affairs.QueryQuitInfoEntity;
import com.mellerex.transporttruck.view.NoDataView2;

import java.util.ArrayList;
import java.util.List;

public class KuaiJianListActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {

    /*
     * 标题
     */
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    /**
     * 列表
     */
    @ViewInject(R.id.mlv_menus)
    private ListView listView;

    /**
     * 空数据显示
     */
    @ViewInject(R.id.ndv_state)
    private NoDataView2 noDataView;

    private QueryQuitInfoAdapter adapter;

    /**
     * Kept only for the duration of initViews; the rows live in quitInfoList.
     */
    private QueryQuitInfoBackEntity response = null;
    private List<QueryQuitInfoEntity> quitInfoList = new ArrayList<QueryQuitInfoEntity>();

    @Override
    public void initViews() {

        // 初始化Title
        setLeftListener(this);

        titleView.setText("快检列表");


        response = (QueryQuitInfoBackEntity) getIntent().getSerializableExtra("queresponse");

        // Either a missing extra or an empty data list leads to the no-data state.
        if (response != null && response.data.size() > 0) {
            showState(1);

            // Clearing first makes the list hold exactly the response's records.
            quitInfoList.clear();
            quitInfoList.addAll(response.data);

            adapter = new QueryQuitInfoAdapter(activity, quitInfoList);
            listView.setAdapter(adapter);
        } else {
            showState(0);
        }

        // The listener is set even with no adapter; in that case there are no rows to click.
        listView.setOnItemClickListener(itemClickListener);

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_check_inspect_list;
    }


    @Override
    public void onBackClick() {
        onBackPressed();
    }

    /**
    * 点击事件监听<br/>
    */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Intent intent = new Intent();
            intent.setClass(activity, KuaiJianDetailInfoActivity.class);
            Bundle bundle = new Bundle();
            // position indexes quitInfoList directly, which works because the adapter was built
            // over this same list; the detail screen reads the same "onedata" key.
            bundle.putSerializable("onedata", quitInfoList.get(position));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };


    /**
     * 显示不同状态<br>
     *
     * @param state <br>
     *            0：无数据 <br>
     *            1：有数据
     */
    private void showState(int state) {
        // Only 0 and 1 are handled; any other value leaves visibility as it was.
        switch (state) {
            case 0:
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setState(1);
                break;

            case 1:
                noDataView.setVisibility(View.GONE);
                break;

        }

        // bindActivity runs for both states, after visibility is set.
        noDataView.bindActivity(activity);
    }
}
