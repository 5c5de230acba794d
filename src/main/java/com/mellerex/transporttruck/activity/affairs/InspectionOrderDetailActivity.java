/*
 * Shows the details of one inspection document passed in under the extra "onedata", as
 * InspectionOrderListActivity sends on a row tap, copying each of its fields into a matching
 * TextView. When the extra is absent, only the title is set and the detail views keep whatever the
 * layout gives them. The back button closes the screen through onBackPressed.
 */
package com.mellerex.transporttruck.activity.affairs;

import android.widget.TextView;

import com.mellerex.libs.inject.ViewInject;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.entity.affairs.InspectDocEntity;

public class InspectionOrderDetailActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback 
{
	@ViewInject(R.id.tv_title)
	private TextView titleView;

	@ViewInject(R.id.tv_xianghao)
	private TextView containerNoView;
	
	@ViewInject(R.id.tv_kaidantime)
	private TextView createTimeView;
	
	@ViewInject(R.id.tv_jiaofeidanhao)
	private TextView billNoView;
	@ViewInject(R.id.tv_xiangzhu)
	private TextView ownerView;
	@ViewInject(R.id.tv_chicun)
	private TextView sizeView;
	@ViewInject(R.id.tv_zhuangtai)
	private TextView statusView;
	@ViewInject(R.id.tv_chayanfangshi)
	private TextView inspectMethodView;
	@ViewInject(R.id.tv_caozuoneirong)
	private TextView operationView;
	@ViewInject(R.id.tv_chayandanwei)
	private TextView inspectUnitView;
	@ViewInject(R.id.tv_shoufeixiangmu)
	private TextView feeItemView;
	@ViewInject(R.id.tv_danzhuangtai)
	private TextView docStatusView;
	@ViewInject(R.id.tv_beizhu)
	private TextView remarksView;
	

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_inspection_order_detail;
	}

	@Override
	public void initViews()
	{
		setLeftListener(this);
		titleView.setText("开单缴费状态");
		// Guards against opening the screen without a record; without it every field access below
		// would throw.
		if(getIntent().getSerializableExtra("onedata") != null)
		{
			InspectDocEntity entity = new InspectDocEntity();
			// The freshly built entity is replaced here, so the displayed values all come from the
			// deserialized extra; a null field passed to setText shows as empty text.
			entity = (InspectDocEntity)getIntent().getSerializableExtra("onedata");
			containerNoView.setText(entity.cntrNo);
			createTimeView.setText(entity.docTime);
			billNoView.setText(entity.docNo);
			ownerView.setText(entity.owner);
			sizeView.setText(entity.size);
			statusView.setText(entity.status);
			inspectMethodView.setText(entity.inspectType);
			operationView.setText(entity.operCont);
			inspectUnitView.setText(entity.inspectDept);
			feeItemView.setText(entity.feeItem);
			docStatusView.setText(entity.docStatus);
			remarksView.setText(entity.remarks);
			
		}
		
	}

	@Override
	public void onBackClick()
	{
		onBackPressed();
	}
}
