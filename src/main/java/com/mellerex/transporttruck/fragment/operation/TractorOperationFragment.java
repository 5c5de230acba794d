/*
 * Shows a single tractor operation record as a one-item expandable list. newInstance stores the
 * query response and the index, and initView copies that record into a FeiZiQueryEntity. It binds
 * the record through FeiZiQueryAdapter and switches between the list and the no-data view.
 * Pull-to-refresh reloads nothing; it only ends the refresh animation after one second. The
 * adapter's callbacks flip a record's expanded state or pass text to the host activity.
 */
package com.mellerex.transporttruck.fragment.operation;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mellerex.libs.inject.ContentView;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.FeiZiQueryAdapter;
import com.mellerex.transporttruck.activity.affairs.TrailerOperationInfoActivity;
import com.mellerex.transporttruck.entity.FeiZiQueryEntity;
import com.mellerex.transporttruck.entity.affairs.QueryTractorOperInfoBackEntity;
import com.mellerex.transporttruck.fragment.BaseFragment;
import com.mellerex.transporttruck.view.NoDataView;
import com.mellerex.transporttruck.view.pullableview.PullToRefreshLayout;
import com.mellerex.transporttruck.view.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.fragment_order)
public class TractorOperationFragment extends BaseFragment implements
		View.OnClickListener {

	@ViewInject(R.id.plv_content)
	private PullableListView listView;
	@ViewInject(R.id.prfl_contain)
	private PullToRefreshLayout refreshLayout;
	@ViewInject(R.id.ndv_state)
	private NoDataView emptyView;

	/**
	 * Every message ends the refresh with result 0, whatever its contents.
	 */
	private Handler refreshHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			refreshLayout.refreshFinish(0);

		}
	};
	private FeiZiQueryEntity currentEntry = null;
    private QueryTractorOperInfoBackEntity queryEntity;
	private FeiZiQueryAdapter adapter = null;
	private boolean hasLoaded = false;
	/**
	 * The index is also used for the label, so position 0 gives "信息1".
	 */
	private int position;// 要显示的数据在列表中的序号
	private List<FeiZiQueryEntity> entries = new ArrayList<FeiZiQueryEntity>();// 当前加载的详情数据
	private String[] infoNames = new String[] { 
			"信息一", "信息一", "信息一" 
	};
	private String[] plateNumbers = new String[] { "粤BBP251", "湘ASP111", "京A11111" };
	private String[] operationTypes = new String[] { "交柜", "提柜", "提柜" };
	private String[] carrierCodes = new String[] { "NYK", "BYN", "RGL" };
	private String[] vesselNames = new String[] { "APL IAFFAPS", "MHA YSRLBAD",
			"LJS HFDJXSA" };
	private String[] voyageNumbers = new String[] { "012W52", "131A14", "743S21" };
	private String[] sealNumbers = new String[] { "NYAKS214424", "CDJSA888888",
			"DHFJS976345" };
	private String[] containerSizes = new String[] { "50' GP(42/G1)",
			"56' GP(42/G1)", "123' GP(42/G1)" };
	private String[] containerNumbers = new String[] { "CN43228452", "CN2349847",
			"CN9087643" };
	private String[] containerTypes = new String[] {
			"出口重柜" + "(XF)" + "" ,"进口重柜" + "(GF)" + "",
			"出口重柜" + "(AF)" + "" };
	private String[] portsOfDischarge = new String[] { "DEHAM", "KJHSF", "HSDEJ" };
	private String[] portsOfDestination = new String[] { "DEHAM", "KJHSF", "HSDEJ" };
	private String[] weights = new String[] { "15000", "143520", "12000" };
	private String[] billNumbers = new String[] { "2016329845", "2015987432",
			"2016874021" };
	private String[] statuses = new String[] { "OK", "NO", "OK" };
	private String[] inGateTimes = new String[] { "2016-01-12 12:30",
			"2016-02-14 14:00", "2015-12-27 15:20" };
	private String[] outGateTimes = new String[] { "2016-01-20 12:30",
			"2016-02-15 13:34", "2016-01-01 12:20" };

	/**
	 * Fields are set directly on the instance; initView reads them when the view is built.
	 */
	public static TractorOperationFragment newInstance(QueryTractorOperInfoBackEntity queryEntity,int position) {
		TractorOperationFragment fragment = new TractorOperationFragment();
        fragment.queryEntity = queryEntity;
        fragment.position = position;
		return fragment;
	}

	@Override
	@OnClick({})
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.mellerex.transporttruck.fragment.BaseFragment#initData()
	 */
	@Override
	public void initData() {
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.mellerex.transporttruck.fragment.BaseFragment#initView()
	 */
	@Override
	public void initView() {
		// A null entity or data list leaves entries empty, so the no-data state (2) is shown. An
		// out-of-range position makes get throw IndexOutOfBoundsException.
		if(queryEntity != null && queryEntity.data != null)
		{
			// Copies each field of the selected record into the adapter's entity under the
			// adapter's own setter names; the entries list ends up with at most one item.
			currentEntry = new FeiZiQueryEntity();
			currentEntry.setInformationNum("信息" + (position+1));
			currentEntry.setLicensePlateNumber(queryEntity.data.get(position).tractorNo);
			currentEntry.setType(queryEntity.data.get(position).operTyper);
			currentEntry.setAirlinesNumber(queryEntity.data.get(position).vessel);
			currentEntry.setAirlinesName(queryEntity.data.get(position).voyage);
			currentEntry.setBoxMaster(queryEntity.data.get(position).owner);
			currentEntry.setBoxNumber(queryEntity.data.get(position).cntrNo);
			currentEntry.setSizeType(queryEntity.data.get(position).cntrSize);
			currentEntry.setPaperStripSeal(queryEntity.data.get(position).sealNo);
			currentEntry.setState(queryEntity.data.get(position).status);
			currentEntry.setPortOfDischarge(queryEntity.data.get(position).pod);
			currentEntry.setPortOfDestination(queryEntity.data.get(position).fd);
			currentEntry.setWeight(queryEntity.data.get(position).weight);
			currentEntry.setBillOfLading(queryEntity.data.get(position).billNo);
			currentEntry.setCheckBox(queryEntity.data.get(position).checkCotr);
			currentEntry.setIntoGateTime(queryEntity.data.get(position).interminal);
			currentEntry.setOutGateTime(queryEntity.data.get(position).outerminal);
			entries.add(currentEntry);
		}

		// 禁止上拉加载事件
		listView.setPullUpEnabled(false);
		// 设置是否自动加载更多
		listView.setAutoLoad(false);
		// Both callbacks only schedule message 0 after 1000 ms, so a pull shows the animation
		// briefly and then finishes without fetching anything.
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.RefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				refreshHandler.sendEmptyMessageDelayed(0, 1000);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				refreshHandler.sendEmptyMessageDelayed(0, 1000);

			}
		});
		// The adapter shares the entries list, so a change to an entry shows after
		// notifyDataSetChanged.
		adapter = new FeiZiQueryAdapter(activity, entries);
		listView.setAdapter(adapter);
		// The retry listener is empty, so retry on the no-data view does nothing.
		emptyView.setOnRetryListener(noDataListener);
		// 2：无数据，3：正常显示
		if(entries.size() <= 0)
			showState(2);
		else
			showState(3);

		adapter.setListener(new FeiZiQueryAdapter.ActionListener() {

			@Override
			public void onDetailToggle(int index) {
				// Flips seeMore for the tapped entry. expandedPosition records the last index
				// toggled, whether it was opened or closed.
				if (entries.get(index).isSeeMore()) {
					entries.get(index).setSeeMore(false);
				} else {
					entries.get(index).setSeeMore(true);
				}
				adapter.expandedPosition = index;
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onSend(int index, String content) {
				((TrailerOperationInfoActivity)activity).setShareText(content);
			}
		});
	}

	private NoDataView.OnRetryListener noDataListener = new NoDataView.OnRetryListener() {

		@Override
		public void onRetry() {
		}
	};

	/**
	 * 设置页面状态
	 */
	private void showState(int state) {
		// States 0, 1 and 2 all hide the list and pass the number to NoDataView; 3 shows the list.
		// Any other value leaves visibility unchanged.
		if (state == 0) {
			refreshLayout.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setState(state);
		} else if (state == 1) {
			refreshLayout.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setState(state);
		} else if (state == 2) {
			refreshLayout.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setState(state);
		} else if (state == 3) {
			refreshLayout.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);

		}
	}
}
