/*
 * Lets the user add, edit or view the container number and seal number for one order item. The
 * mode comes from the "isFirstBuliao" extra: "1" means edit, "0" means view only with the OK
 * button hidden, and any other value, including a missing one, means add. Both fields are
 * prefilled from the serialized "item" extra. Tapping OK checks that both fields are filled and
 * builds an upper-cased AddInfoReq. If ContainerNumberValidator rejects the container number, the
 * user is asked to confirm before the post to resource/addOtherInfo. On success, the values that
 * were sent are returned to the caller with RESULT_OK and the screen closes.
 */
package com.mellerex.transporttruck.activity.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.mellerex.transporttruck.entity.home.AddInfoReq;
import com.mellerex.transporttruck.entity.home.MyOrderGoodsEntity;
import com.mellerex.transporttruck.util.ContainerNumberValidator;
import com.mellerex.transporttruck.util.MaskTransformation;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.MessageDialog;

/**
 * 补料添加、修改与查看
 */
@SuppressLint("DefaultLocale")
public class BuLiaoActvity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {
	@ViewInject(R.id.ll_btn_ok)
	private LinearLayout okLayout = null;
	@ViewInject(R.id.et_jizhuangxianghao)
	private EditText containerNoEdit = null;/* 集装箱号 */
	@ViewInject(R.id.et_fengtiaohao)
	private EditText sealNoEdit = null;/* 封条号 */
	public String firstBuliaoFlag = "";/* 值为1时补料修改，值为0时补料查看，其他为补料添加 */
	/**
	 * fillAddInfoReq sets this before any submit, and the success callback reads it again for the
	 * result extras, so it always holds the values from the latest OK tap.
	 */
	private AddInfoReq addInfoReq;
	MyOrderGoodsEntity goodsEntity;
	String orderId;

	@Override
	public int getLayoutId() {
		return R.layout.activity_buliao;
	}

	@Override
	public void initViews() {
		setLeftListener(this);

		orderId = getIntent().getStringExtra("orderID");
		firstBuliaoFlag = getIntent().getStringExtra("isFirstBuliao");
		// The "item" extra must be present. Its cntr_no and ship_seal_no are read just below, and
		// its goods_source_id is read when OK is tapped.
		goodsEntity = (MyOrderGoodsEntity) getIntent().getSerializableExtra("item");
		if ("1".equals(firstBuliaoFlag)) {
			setTitle("补料修改");
			okLayout.setVisibility(View.VISIBLE);
			okLayout.setClickable(true);
		} else if ("0".equals(firstBuliaoFlag)) {
			setTitle("补料查看");
			okLayout.setVisibility(View.GONE);
			okLayout.setClickable(false);
		} else {
			okLayout.setVisibility(View.VISIBLE);
			okLayout.setClickable(true);
			setTitle("补料添加");
		}

		containerNoEdit.setText(goodsEntity.cntr_no);
		sealNoEdit.setText(goodsEntity.ship_seal_no);

		// A TransformationMethod changes only the displayed text, so getText still returns what
		// was typed.
		containerNoEdit.setTransformationMethod(new MaskTransformation());
		sealNoEdit.setTransformationMethod(new MaskTransformation());
	}

	@OnClick({ R.id.ll_btn_ok })
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_btn_ok:
			// Both values are trimmed before the blank checks and before they are sent.
			String jizhuangxianghao = containerNoEdit.getText().toString().trim();
			String fengtiaohao = sealNoEdit.getText().toString().trim();
			if (StringUtil.isBlank(jizhuangxianghao)) {
				ToastUtils.showToast(activity, "请输入集装箱号");
				return;
			}

			if (StringUtil.isBlank(fengtiaohao)) {
				ToastUtils.showToast(activity, "请输入封条号");
				return;
			}
				
			// The request is built before validation, so the confirm path and the direct path
			// submit the same values. goods_source_id must parse as a decimal long, or
			// Long.parseLong throws here.
			fillAddInfoReq(Long.parseLong(goodsEntity.goods_source_id), fengtiaohao, jizhuangxianghao);
			// An invalid container number does not block submission. It only adds a confirmation
			// step before the same submitAddInfo call.
			if (!(ContainerNumberValidator.isValid(jizhuangxianghao.trim()))) {
				final MessageDialog messageDialog = new MessageDialog(activity);
				messageDialog.show();
				messageDialog.setTitleBarHidden(true);
				messageDialog.setContent("您输入的集装箱号不符合国标标准，是否忽略？");
				messageDialog.setOkText("确认");
				messageDialog.setCancelText("取消");
				messageDialog.setContentGravity(Gravity.CENTER);
				messageDialog.setListener(new BaseDialog.OnDialogClickListener() {
					@Override
					public void onDialogClick(BaseDialog dialog, int stateCode, String description) {
						// 1 为确认，其他状态只关闭对话框
						if (stateCode == 1) {
							dialog.dismiss();
							submitAddInfo();
						} else {
							dialog.dismiss();
						}
					}
				});
			} else {
				submitAddInfo();
			}
			break;
		}
	}

	/**
	 * Both values are upper-cased with the default locale, which the class-level DefaultLocale
	 * suppression covers. For example, "ab12" is sent as "AB12".
	 */
	private void fillAddInfoReq(long goodsId, String shipSealNo, String cntrNo) {
		addInfoReq = new AddInfoReq();
		addInfoReq.goods_source_id = goodsId;
		addInfoReq.ship_seal_no = shipSealNo.toUpperCase();
		addInfoReq.cntr_no = cntrNo.toUpperCase();
	}


	private void submitAddInfo() {
		// Any pending post under the same URL key is cancelled, so a repeated confirm leaves only
		// one request in flight.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("resource/addOtherInfo"));
		NetworkRequest.postRequest(Request.Method.POST, ApiUrls.buildUrl("resource/addOtherInfo"), ApiUrls.buildUrl("resource/addOtherInfo"), addInfoReq.toString(), addInfoCallback, BaseBackEntity.class);
	}

	private RequestCallback<BaseBackEntity> addInfoCallback = new RequestCallback<BaseBackEntity>(ApiUrls.buildUrl("resource/addOtherInfo")) {
		@Override
		public void handleResponse(BaseBackEntity o) {
			dismissDialog();
			// The result is set and the screen is closed only on a successful reply. Otherwise the
			// screen stays open and the typed values are kept for another try.
			if (o != null && o.requestSuccess(activity, true)) {
				ToastUtils.showToast(activity, "补料修改成功");
				Intent intent = new Intent();
				// The returned extras are taken from the submitted request, trimmed and upper-cased,
				// so the caller gets the values that were sent.
				intent.putExtra("jiZhuangXiangHao", addInfoReq.cntr_no);
				intent.putExtra("fengTiaoHao", addInfoReq.ship_seal_no);
				setResult(RESULT_OK, intent);
				activity.onBackPressed();
			}
		}

		@Override
		public void handleError(VolleyError error) {
			// The screen stays open after a network error, so the user can tap OK again to resend.
			dismissDialog();
			ToastUtils.showToast(activity, "提交失败，请检查网络后重试");
		}
	};

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
