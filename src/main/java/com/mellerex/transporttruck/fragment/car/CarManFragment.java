/*
 * Shows the driver list in a ListView backed by DriverListAdapter, filled by one POST to the
 * carTeam/getDriverList endpoint. A successful response is cached under AppConstants.carManKey,
 * replaces the contents of the shared drivers list and refreshes the adapter, while a failure or
 * an empty list shows the NoDataView in state 2. Tapping a row starts DeleteCarManActivity for a
 * result, with that driver as an extra. Both initView and initData send the request, and each send
 * first calls ESWebAccess.cancelRequest with the same URL.
 */
package com.mellerex.transporttruck.fragment.car;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.mellerex.libs.inject.ContentView;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.DriverListAdapter;
import com.mellerex.transporttruck.activity.mine.DeleteCarManActivity;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.fragment.BaseFragment;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.CacheUtil;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.entity.BaseEntity;
import com.mellerex.transporttruck.entity.mine.DriverListEntitiy;
import com.mellerex.transporttruck.entity.mine.GetDriverListBackEntitiy;
import com.mellerex.transporttruck.view.NoDataView;

import java.util.ArrayList;
import java.util.List;

@ContentView(value = R.layout.fragment_my_car_man)
public class CarManFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.lv_content)
    private ListView listView = null;

    @ViewInject(R.id.ndv_state)
    private NoDataView noDataView;

    private DriverListAdapter adapter;

    /**
     * Shared by the adapter and the click listener; it is cleared and refilled in place so the
     * adapter keeps working on the same list object.
     */
    private List<DriverListEntitiy> drivers = new ArrayList<DriverListEntitiy>();

    /**
     * onRetry does nothing, so the retry control of the empty view never sends the request again.
     */
    private NoDataView.OnRetryListener emptyStateListener = new NoDataView.OnRetryListener() {

		@Override
		public void onRetry() {
		}
	};
    /**
     * 创建实例
     */
    public static CarManFragment newInstance() {
        return new CarManFragment();
    }

    public CarManFragment() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {
        requestDriverList();
        noDataView.setOnRetryListener(emptyStateListener);
    }

    @Override
    public void initView() {
        adapter = new DriverListAdapter(activity, drivers);
        listView.setAdapter(adapter);
        requestDriverList();
        noDataView.setOnRetryListener(emptyStateListener);
        listView.setOnItemClickListener(itemClickListener);
    }
    
    /**
     * 设置当前状态
     */
    private void showState(int state) {
		// States 0, 1 and 2 show the empty view and pass the state to it, 3 hides it, and any
		// other value changes nothing; the list view itself is never hidden here.
		if (state == 0) {
			noDataView.setVisibility(View.VISIBLE);
			noDataView.setState(state);
		} else if (state == 1) {
			noDataView.setVisibility(View.VISIBLE);
			noDataView.setState(state);
		} else if (state == 2) {
			noDataView.setVisibility(View.VISIBLE);
			noDataView.setState(state);
		} else if (state == 3) {
			noDataView.setVisibility(View.GONE);
		} 
	}

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Intent intent = new Intent(activity, DeleteCarManActivity.class);
            // The position indexes drivers directly because the adapter shows that list.
            intent.putExtra("carManDetail", drivers.get(position));
            // Request code 1002 marks this launch when its result comes back to the fragment.
            startActivityForResult(intent, 1002);
        }
    };


    private void requestDriverList() {
        Log.e("tag", "request car man data...");
        // A fresh BaseEntity with no fields set here supplies the request body through its
        // toString.
        BaseEntity bean = new BaseEntity();
        ESWebAccess.cancelRequest(ApiUrls.buildUrl("carTeam/getDriverList"));
        NetworkRequest.postRequest(1,
                ApiUrls.buildUrl("carTeam/getDriverList"),
                ApiUrls.buildUrl("carTeam/getDriverList"), bean.toString(),
                driverListCallback, GetDriverListBackEntitiy.class);
    }

    private RequestCallback<GetDriverListBackEntitiy> driverListCallback = new RequestCallback<GetDriverListBackEntitiy>(
            ApiUrls.buildUrl("carTeam/getDriverList")) {
        public void handleResponse(GetDriverListBackEntitiy response) {
            Log.e("tag", "response car man data is well  " + response);
            // A null response, a failed requestSuccess check or null data all fall through to the
            // else branch.
            if(response != null && response.requestSuccess(activity, response.msg, true) && response.data != null){
                // The whole response object is cached before the list is replaced.
                CacheUtil.putObject2(activity, AppConstants.carManKey, response);
                drivers.clear();
                drivers.addAll(response.data);
                adapter.notifyDataSetChanged();
                // Example: a success whose data list is empty still shows state 2, the same view
                // as a failure.
                if (drivers.size() <= 0) {
					showState(2);
				} else {
					showState(3);
				}
            }else {
                // A null response shows no toast, only the empty view.
                if (response != null) {
					ToastUtils.showToast(activity, response.msg);
				}
                showState(2);
            }
        };

        public void handleError(VolleyError error) {
        	// A network error leaves the current list untouched but still switches to state 2.
        	ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
			showState(2);
        };
    };
}
