/*
 * Shows one mark record passed in by another screen under the "onedata" extra, copying each of its
 * fields into a matching label. The location and container-number labels are drawn in fake bold.
 * If the extra is missing, all labels keep their layout text.
 */
package com.mellerex.transporttruck.activity.affairs;

import android.widget.TextView;

import com.mellerex.libs.inject.ViewInject;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.entity.affairs.MarkInfoEntity;

public class FeizaiStatusDetailActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback{
	
	@ViewInject(R.id.tv_title)
	private TextView title;
	@ViewInject(R.id.tv_chepai)
	private TextView tractorNoView;
	@ViewInject(R.id.tv_xuhao)
	private TextView markNoView;
	@ViewInject(R.id.tv_time)
	private TextView markTimeView;
	@ViewInject(R.id.tv_type)
	private TextView markTypeView;
	@ViewInject(R.id.tv_xiangzhu)
	private TextView ownerView;
	@ViewInject(R.id.tv_xianghao)
	private TextView cntrNoView;
	@ViewInject(R.id.tv_zhuangtai)
	private TextView statusView;
	@ViewInject(R.id.tv_chicunleixing)
	private TextView sizeView;
	@ViewInject(R.id.tv_weizhi)
	private TextView locationView;
	@ViewInject(R.id.tv_chuanming)
	private TextView vesselView;
	@ViewInject(R.id.tv_chuanci)
	private TextView voyageView;
	@ViewInject(R.id.tv_xiehuogang)
	private TextView podView;
	@ViewInject(R.id.tv_mudigang)
	private TextView fdView;

	@Override
	public int getLayoutId() {
		return R.layout.activity_feizai_status_detail;
	}

	@Override
	public void initViews() {
		setLeftListener(this);
		// setFakeBoldText thickens glyph strokes through the Paint, so these two labels look bold
		// without a bold typeface.
		locationView.getPaint().setFakeBoldText(true);
		cntrNoView.getPaint().setFakeBoldText(true);
		title.setText("飞仔状态");
		// The cast below requires the sender to have stored a MarkInfoEntity under this key.
		if(getIntent().getSerializableExtra("onedata")!=null){
		MarkInfoEntity detail = (MarkInfoEntity)getIntent().getSerializableExtra("onedata");
		 // Each label takes the matching record field unformatted; a null field shows as empty
		 // text.
		 tractorNoView.setText(detail.tractorNo);
		 markNoView.setText(detail.markNo);
		 markTimeView.setText(detail.markTime);
		 markTypeView.setText(detail.markType);
		 ownerView.setText(detail.owner);
		 cntrNoView.setText(detail.cntrNo);
		 statusView.setText(detail.status);
		 sizeView.setText(detail.size);
		 locationView.setText(detail.location);
		 vesselView.setText(detail.vessel);
		 voyageView.setText(detail.voyage);
		 podView.setText(detail.pod);
		 fdView.setText(detail.fd);
		}
		
		
		
	}
	@Override
	public void onBackClick() {
		onBackPressed();
	}

}
