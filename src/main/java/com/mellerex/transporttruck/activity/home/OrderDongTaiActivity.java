/*
 * Shows the status screen for one waybill. initViews reads the order fields from the launching
 * Intent, fills the header, then posts an operation-history request. hisListCallback passes that
 * history to updateStatusViews, which picks the visible rows by carry type and hands non-empty
 * lists to updateTimeline to colour steps and reveal buttons. Clicks then fetch goods-source info
 * (which opens BuLiaoInfoActvity), open LookPicActivity with photo URLs captured during the
 * timeline pass, or post a done confirmation that closes the screen on success. Each request first
 * shows a wait dialog and cancels any pending call to the same URL, and its callback dismisses the
 * dialog.
 */
package com.mellerex.transporttruck.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.mellerex.transporttruck.entity.home.DoneConfirmEntity;
import com.mellerex.transporttruck.entity.home.HisListEntity;
import com.mellerex.transporttruck.entity.home.MyGoodsSourceInfoBackEntity;
import com.mellerex.transporttruck.entity.home.MyGoodsSourceInfoEntity;
import com.mellerex.transporttruck.entity.home.OperateHisListBaseEntity;
import com.mellerex.transporttruck.entity.home.OperateHisListEntity;
import com.mellerex.transporttruck.listener.ResultCallback;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 运单状态
 */
public class OrderDongTaiActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback,ResultCallback
{
    /**
     * Button in the arrival row that opens the arrival photo; updateTimeline shows it only while
     * handling ARRIVE or LEAVE entries.
     */
    @ViewInject(R.id.btn_position5)//到场确认
    private Button btnPosition5;
    @ViewInject(R.id.ll_lichangqueren)//离厂确认ll
    private LinearLayout llLichangqueren;
    @ViewInject(R.id.v_line_top6)//离厂确认
    private View vLineTop6;
    @ViewInject(R.id.v_line_bottom6)
    private View vLineBottom6;
    @ViewInject(R.id.img_position6)
    private ImageView imgPosition6;
    @ViewInject(R.id.tv_name6)
    private TextView tvName6;
    @ViewInject(R.id.tv_time6)
    private TextView tvTime6;
    @ViewInject(R.id.btn_position6)
    private Button btnPosition6;
    @ViewInject(R.id.v_line_top7)//完成
    private View vLineTop7;
    @ViewInject(R.id.v_line_bottom7)
    private View vLineBottom7;
    @ViewInject(R.id.img_position7)
    private ImageView imgPosition7;
    @ViewInject(R.id.tv_name7)
    private TextView tvName7;
    @ViewInject(R.id.tv_time7)
    private TextView tvTime7;
    @ViewInject(R.id.tv_danhao)//单号
    private TextView tvDanhao;
    @ViewInject(R.id.tv_zhuangtai)//状态
    private TextView tvZhuangtai;
    @ViewInject(R.id.tv_time)
    private TextView tvTime;
    @ViewInject(R.id.v_line_bottom2)
    private View vLineBottom2;
    @ViewInject(R.id.tv_time2)
    private TextView tvTime2;
    @ViewInject(R.id.v_line_top3)//开始
    private View vLineTop3;
    @ViewInject(R.id.v_line_bottom3)
    private View vLineBottom3;
    @ViewInject(R.id.img_position3)
    private ImageView imgPosition3;
    @ViewInject(R.id.tv_name3)
    private TextView tvName3;
    @ViewInject(R.id.tv_time3)
    private TextView tvTime3;
    @ViewInject(R.id.ll_buliao)//部料ll
    private LinearLayout llBuliao;
    @ViewInject(R.id.v_line_top4)//部料
    private View vLineTop4;
    @ViewInject(R.id.v_line_bottom4)
    private View vLineBottom4;
    @ViewInject(R.id.img_position4)
    private ImageView imgPosition4;
    @ViewInject(R.id.tv_name4)
    private TextView tvName4;
    @ViewInject(R.id.tv_time4)
    private TextView tvTime4;
    @ViewInject(R.id.btn_position4)
    private Button btnPosition4;
    @ViewInject(R.id.ll_daochangqueren)//到厂确认ll
    private LinearLayout llDaochangqueren;
    @ViewInject(R.id.v_line_top5)//到厂确认
    private View vLineTop5;
    @ViewInject(R.id.v_line_bottom5)
    private View vLineBottom5;
    @ViewInject(R.id.img_position5)
    private ImageView imgPosition5;
    @ViewInject(R.id.tv_name5)
    private TextView tvName5;
    @ViewInject(R.id.tv_time5)
    private TextView tvTime5;
    /**
     * Receives every entry list delivered by a successful history response, appended before the
     * views are updated.
     */
    private List<HisListEntity> hisList = new ArrayList<HisListEntity>();
    /**
     * Compared against "1", "2" and "3" in updateStatusViews. It is overwritten from the Intent,
     * so it can be null; the literal-first equals calls then simply match no branch.
     */
    private String carryType = "";
    private String statusDesc = "";
    private String shipSealNo = "";
    private String cntrNo = "";
    private String goodsSourceCode = "";
    private String publishTime = "";
    private String bookingTime = "";
    /**
     * Set from the op_url of an ARRIVE history entry, only when non-blank; read by the
     * btn_position5 click. It stays empty until the history request has succeeded.
     */
    private String arrivePicUrl = "";
    /**
     * Same as arrivePicUrl, but set from LEAVE entries and read by the btn_position6 click.
     */
    private String leavePicUrl = "";
    /**
     * Goods source id from the Intent. It is sent as a string to both load requests and parsed to
     * a Long for the done confirmation.
     */
    private String orderId = "";
    @Override
    public int getLayoutId ()
    {
        return R.layout.activity_order_dongtai;
    }
    
    @Override
    public void onBackClick()
    {
        // Reached through the title bar's left button, because initViews registers this activity
        // as the callback.
        onBackPressed ();
        
    }
    
    @Override
    public void initViews ()
    {
        // Registering here routes the title bar's left-button press to onBackClick.
        setLeftListener (this);
        setTitle ("运单状态");
        // Extra keys are case-sensitive and must match the sender exactly, e.g. "orderID" and
        // "carrytype". getStringExtra returns null for a missing key, replacing the empty-string
        // defaults.
        orderId = getIntent ().getStringExtra ("orderID");
        carryType = getIntent ().getStringExtra ("carrytype");
        statusDesc = getIntent ().getStringExtra ("statusDesc");
        shipSealNo = getIntent ().getStringExtra ("shipSealNo");
        cntrNo = getIntent ().getStringExtra ("cntrNo");
        goodsSourceCode = getIntent ().getStringExtra ("goodsSourceCode");
        publishTime = getIntent ().getStringExtra ("publishTime");
        bookingTime = getIntent ().getStringExtra ("bookingTime");
        // String concatenation turns a null goodsSourceCode into the text "null" after the label.
        tvDanhao.setText ("单号："+goodsSourceCode);
        // A blank or null status clears the label instead of showing stale or "null" text.
        if (!StringUtil.isBlank (statusDesc)) {
            tvZhuangtai.setText (statusDesc+"");
        } else {
            tvZhuangtai.setText ("");
        }
        tvTime.setText(publishTime);
        tvTime2.setText(bookingTime);
        // Runs last so the header is already filled; the timeline is filled later, when
        // hisListCallback receives the response.
        loadHisList (orderId);
    }
    
    /**
     * 更新下面的状态列表
     * */
    public void updateStatusViews (List<HisListEntity> list)
    {
        // Types "1" and "2" get identical handling, with all three optional rows shown. Type "3"
        // keeps only the 部料 row. Any other value, null included, leaves the layout untouched.
        if ("1".equals (carryType)) {
            llBuliao.setVisibility (View.VISIBLE);
            llDaochangqueren.setVisibility (View.VISIBLE);
            llLichangqueren.setVisibility (View.VISIBLE);
            // With an empty history, the row buttons are hidden, since none of their actions has
            // data yet. A non-empty list delegates to updateTimeline, which sets button visibility
            // itself.
            if (list.size ()<=0) {
                btnPosition4.setVisibility (View.GONE);
                btnPosition5.setVisibility (View.GONE);
                btnPosition6.setVisibility (View.GONE);
            } else {
                updateTimeline (list);
            }
        } else if ("2".equals (carryType)) {
            llBuliao.setVisibility (View.VISIBLE);
            llDaochangqueren.setVisibility (View.VISIBLE);
            llLichangqueren.setVisibility (View.VISIBLE);
            if (list.size ()<=0) {
                btnPosition4.setVisibility (View.GONE);
                btnPosition5.setVisibility (View.GONE);
                btnPosition6.setVisibility (View.GONE);
            } else {
                updateTimeline (list);
            }
        } else if ("3".equals (carryType)) {
            llBuliao.setVisibility (View.VISIBLE);
            // Type "3" hides the arrival and departure rows entirely, so their buttons need no
            // separate hiding in the empty case below.
            llDaochangqueren.setVisibility (View.GONE);
            llLichangqueren.setVisibility (View.GONE);
            if (list.size ()<=0) {
                btnPosition4.setVisibility (View.GONE);
            } else {
                updateTimeline (list);
            }
        }
    }
    
    /**
     * 更新状态时间轴*/
    public void updateTimeline (List<HisListEntity> list)
    {
        // Entries are processed in list order, and each one matches at most one of the five status
        // names. Later entries overwrite the visibility an earlier one set. For example, [LEAVE,
        // ARRIVE] first shows btnPosition6, then the ARRIVE block hides it again. Entries with
        // unknown names are ignored.
        for (int i = 0; i<list.size (); i++) {
            // For START, op_status "0" gives the centre icon with green name and time. "1" gives
            // the begin icon, a green bottom line leading on to the next step, and a green name
            // only. Any other status only reveals the times and colours the connecting lines.
            if ("START".equals (list.get (i).op_status_name)) {
                tvTime.setVisibility (View.VISIBLE);
                tvTime2.setVisibility (View.VISIBLE);
                tvTime3.setVisibility (View.VISIBLE);
                // Colours the link between step 2 and step 3 so the finished part of the line
                // reads as one green stretch.
                vLineBottom2.setBackgroundColor (getResources ().getColor (R.color.color_5abf35));
                vLineTop3.setBackgroundColor (getResources ().getColor (R.color.color_5abf35));//彩色线
                if ("0".equals (list.get (i).op_status)) {
                    imgPosition3.setImageResource (R.drawable.icon_position_center);
                    tvName3.setTextColor (getResources ().getColor (R.color.color_5abf35));
                    tvTime3.setTextColor (getResources ().getColor (R.color.color_5abf35));
                    // A blank create_time leaves whatever text the time view already had, such as
                    // the layout default.
                    if (!StringUtil.isBlank (list.get (i).create_time)) {
                        tvTime3.setText (list.get (i).create_time);
                    }
                } else if ("1".equals (list.get (i).op_status)) {
                    vLineBottom3.setBackgroundColor (getResources ().getColor (R.color.color_5abf35));
                    imgPosition3.setImageResource (R.drawable.icon_position_begin);
                    tvName3.setTextColor (getResources ().getColor (R.color.color_5abf35));
                    if (!StringUtil.isBlank (list.get (i).create_time)) {
                        tvTime3.setText (list.get (i).create_time);
                    }
                }
            }
            // Reveals only the finish-部料 button, hiding the photo buttons because no arrival or
            // departure has been recorded at this point of the list.
            if ("ADD_OTHER".equals (list.get (i).op_status_name)) {//部料
                btnPosition4.setVisibility (View.VISIBLE);
                btnPosition5.setVisibility (View.GONE);
                btnPosition6.setVisibility (View.GONE);
                tvTime.setVisibility (View.VISIBLE);
                tvTime2.setVisibility (View.VISIBLE);
                tvTime3.setVisibility (View.VISIBLE);
                tvTime4.setVisibility (View.VISIBLE);
                // Re-colours the top lines of every step up to this one, so the line shows as
                // complete even when earlier steps are absent from the history.
                vLineTop3.setBackgroundColor (getResources ().getColor (R.color.color_5abf35));//彩色线
                vLineTop4.setBackgroundColor (getResources ().getColor (R.color.color_5abf35));//彩色线
                if ("0".equals (list.get (i).op_status)) {
                    imgPosition4.setImageResource (R.drawable.icon_position_center);
                    tvName4.setTextColor (getResources ().getColor (R.color.color_5abf35));
                    tvTime4.setTextColor (getResources ().getColor (R.color.color_5abf35));
                    if (!StringUtil.isBlank (list.get (i).create_time)) {
                        tvTime4.setText (list.get (i).create_time);
                    }
                } else if ("1".equals (list.get (i).op_status)) {
                    vLineBottom4.setBackgroundColor (getResources ().getColor (R.color.color_5abf35));
                    imgPosition4.setImageResource (R.drawable.icon_position_begin);
                    tvName4.setTextColor (getResources ().getColor (R.color.color_5abf35));
                    if (!StringUtil.isBlank (list.get (i).create_time)) {
                        tvTime4.setText (list.get (i).create_time);
                    }
                }
            }
            // Unlike START and ADD_OTHER, this block leaves tvTime and tvTime2 visibility
            // untouched and begins at step 3.
            if ("ARRIVE".equals (list.get (i).op_status_name)) {//到厂确认
                btnPosition4.setVisibility (View.VISIBLE);
                btnPosition5.setVisibility (View.VISIBLE);
                btnPosition6.setVisibility (View.GONE);
                tvTime3.setVisibility (View.VISIBLE);
                tvTime4.setVisibility (View.VISIBLE);
                tvTime5.setVisibility (View.VISIBLE);
                vLineTop3.setBackgroundColor (getResources ().getColor (R.color.color_5abf35));//彩色线
                vLineTop4.setBackgroundColor (getResources ().getColor (R.color.color_5abf35));//彩色线
                vLineTop5.setBackgroundColor (getResources ().getColor (R.color.color_5abf35));//彩色线
                // Only a non-blank URL is stored, so a later ARRIVE entry without a photo keeps
                // the earlier URL.
                if (!StringUtil.isBlank (list.get (i).op_url)) {
                    arrivePicUrl = list.get (i).op_url;
                }
                
                if ("0".equals (list.get (i).op_status)) {
                    imgPosition5.setImageResource (R.drawable.icon_position_center);
                    tvName5.setTextColor (getResources ().getColor (R.color.color_5abf35));
                    tvTime5.setTextColor (getResources ().getColor (R.color.color_5abf35));
                    if (!StringUtil.isBlank (list.get (i).create_time)) {
                        tvTime5.setText (list.get (i).create_time);
                    }
                } else if ("1".equals (list.get (i).op_status)) {
                    vLineBottom5.setBackgroundColor (getResources ().getColor (R.color.color_5abf35));
                    imgPosition5.setImageResource (R.drawable.icon_position_begin);
                    tvName5.setTextColor (getResources ().getColor (R.color.color_5abf35));
                    if (!StringUtil.isBlank (list.get (i).create_time)) {
                        tvTime5.setText (list.get (i).create_time);
                    }
                }
            }
            // Shows all three row buttons, so both photos become reachable once a LEAVE entry is
            // seen.
            if ("LEAVE".equals (list.get (i).op_status_name)) {//离厂确认
                btnPosition4.setVisibility (View.VISIBLE);
                btnPosition5.setVisibility (View.VISIBLE);
                btnPosition6.setVisibility (View.VISIBLE);
                tvTime3.setVisibility (View.VISIBLE);
                tvTime4.setVisibility (View.VISIBLE);
                tvTime5.setVisibility (View.VISIBLE);
                tvTime6.setVisibility (View.VISIBLE);
                vLineTop3.setBackgroundColor (getResources ().getColor (R.color.color_5abf35));//彩色线
                vLineTop4.setBackgroundColor (getResources ().getColor (R.color.color_5abf35));//彩色线
                vLineTop5.setBackgroundColor (getResources ().getColor (R.color.color_5abf35));//彩色线
                vLineTop6.setBackgroundColor (getResources ().getColor (R.color.color_5abf35));//彩色线
                // Same keep-the-last-non-blank rule as the arrival URL.
                if (!StringUtil.isBlank (list.get (i).op_url)) {
                    leavePicUrl = list.get (i).op_url;
                }
                
                if ("0".equals (list.get (i).op_status)) {
                    imgPosition6.setImageResource (R.drawable.icon_position_center);
                    tvName6.setTextColor (getResources ().getColor (R.color.color_5abf35));
                    tvTime6.setTextColor (getResources ().getColor (R.color.color_5abf35));
                    if (!StringUtil.isBlank (list.get (i).create_time)) {
                        tvTime6.setText (list.get (i).create_time);
                    }
                } else if ("1".equals (list.get (i).op_status)) {
                    vLineBottom6.setBackgroundColor (getResources ().getColor (R.color.color_5abf35));
                    imgPosition6.setImageResource (R.drawable.icon_position_begin);
                    tvName6.setTextColor (getResources ().getColor (R.color.color_5abf35));
                    if (!StringUtil.isBlank (list.get (i).create_time)) {
                        tvTime6.setText (list.get (i).create_time);
                    }
                }
            }
            // Colours every top line from step 3 to step 7 but does not change any button's
            // visibility, so the buttons keep whatever earlier entries left.
            if ("DONE".equals (list.get (i).op_status_name)) {//完成
                tvTime3.setVisibility (View.VISIBLE);
                tvTime4.setVisibility (View.VISIBLE);
                tvTime5.setVisibility (View.VISIBLE);
                tvTime6.setVisibility (View.VISIBLE);
                tvTime7.setVisibility (View.VISIBLE);
                vLineTop3.setBackgroundColor (getResources ().getColor (R.color.color_5abf35));//彩色线
                vLineTop4.setBackgroundColor (getResources ().getColor (R.color.color_5abf35));//彩色线
                vLineTop5.setBackgroundColor (getResources ().getColor (R.color.color_5abf35));//彩色线
                vLineTop6.setBackgroundColor (getResources ().getColor (R.color.color_5abf35));//彩色线
                vLineTop7.setBackgroundColor (getResources ().getColor (R.color.color_5abf35));//彩色线
                // As in the other steps, "0" marks the step as current with a green time, and "1"
                // also extends the green bottom line.
                if ("0".equals (list.get (i).op_status)) {
                    imgPosition7.setImageResource (R.drawable.icon_position_center);
                    tvName7.setTextColor (getResources ().getColor (R.color.color_5abf35));
                    tvTime7.setTextColor (getResources ().getColor (R.color.color_5abf35));
                    if (!StringUtil.isBlank (list.get (i).create_time)) {
                        tvTime7.setText (list.get (i).create_time);
                    }
                } else if ("1".equals (list.get (i).op_status)) {
                    vLineBottom7.setBackgroundColor (getResources ().getColor (R.color.color_5abf35));
                    imgPosition7.setImageResource (R.drawable.icon_position_begin);
                    tvName7.setTextColor (getResources ().getColor (R.color.color_5abf35));
                    if (!StringUtil.isBlank (list.get (i).create_time)) {
                        tvTime7.setText (list.get (i).create_time);
                    }
                }
            }
        }
    }
    
    /**
     * 请求回调接口
     * */
    private RequestCallback<MyGoodsSourceInfoBackEntity> goodsSourceInfoCallback =
        new RequestCallback<MyGoodsSourceInfoBackEntity> (
            ApiUrls.buildUrl ("resource/myGoodsSourceInfo"))
        {
            
            @Override
            public void handleError (VolleyError e)
            {
                // Dismissed first so the dialog closes on the error path as well as the success
                // path.
                dismissDialog ();
                ToastUtils.showToast (activity,
                    AppUtils.getStringRes (activity,
                        R.string.str_net_request_error));
            }
            
            @Override
            public void handleResponse (MyGoodsSourceInfoBackEntity entity)
            {
                dismissDialog ();
                // The checks short-circuit in order, so requestSuccess is called only on a
                // non-null entity, and data is read only after success.
                if (entity == null
                    || !entity.requestSuccess (activity, true)
                    || entity.data == null)
                {
                    ToastUtils.showToast (activity,
                        AppUtils.getStringRes (activity,
                            R.string.str_net_request_error));
                    return;
                }
                // Forwards ship_seal_no and cntr_no from the response, not the Intent values held
                // in this activity, together with the local orderId.
                Intent backIntent=new Intent(activity, BuLiaoInfoActvity.class);
                backIntent.putExtra ("shipSealNo", entity.data.ship_seal_no);
                backIntent.putExtra ("cntrNo", entity.data.cntr_no);
                backIntent.putExtra ("orderID", orderId);
                startActivity(backIntent);
                
            }
            
        };
    
    /**
     * Handles the history load started in initViews.
     */
    private RequestCallback<OperateHisListBaseEntity> hisListCallback =
        new RequestCallback<OperateHisListBaseEntity> (
            ApiUrls.buildUrl ("resource/operateHisList"))
        {
            
            @Override
            public void handleResponse (OperateHisListBaseEntity entity)
            {
                dismissDialog ();
                if (entity == null
                    || !entity.requestSuccess (activity, true)
                    || entity.data == null)
                {
                    // Unlike the other callbacks, a failed or empty response returns without a
                    // toast, leaving the timeline in its layout default state.
                    return;
                }
                // The whole list is appended before the views are updated; updateStatusViews
                // receives the response list itself.
                hisList.addAll (entity.data);
                updateStatusViews (entity.data);
            }
            
            @Override
            public void handleError (VolleyError e)
            {
                dismissDialog ();
                ToastUtils.showToast (activity,
                    AppUtils.getStringRes (activity,
                        R.string.str_net_request_error));
            }
        };
    
    /**
     * Used by both loadHisList and loadGoodsSourceInfo, so backing out of either wait dialog
     * cancels both endpoints.
     */
    private LoadingDialog.BackPressedListener cancelHisListListener =
        new LoadingDialog.BackPressedListener ()
        {
            
            @Override
            public void onBack ()
            {
                ESWebAccess.cancelRequest (ApiUrls.buildUrl ("resource/operateHisList"));
                
                ESWebAccess.cancelRequest (ApiUrls.buildUrl ("resource/myGoodsSourceInfo"));
            }
        };
    
    @OnClick({ R.id.btn_position4, R.id.btn_position5,
        R.id.btn_position6, R.id.bt_complate })
    @Override
    public void onClick (View v)
    {
        // The base class handles the click first, then this switch handles the four ids listed
        // above.
        super.onClick (v);
        switch (v.getId ())
        {
            case R.id.btn_position4://完结部料
                // Only starts the request; navigation to BuLiaoInfoActvity happens in
                // goodsSourceInfoCallback once data arrives.
                loadGoodsSourceInfo (orderId);
                break;
            case R.id.btn_position5://查看到厂照片
                
                // A URL stays blank until the history has been loaded and held an ARRIVE entry
                // with a photo; otherwise a toast is shown.
                if (!StringUtil.isBlank (arrivePicUrl)) {
                    Intent intent = new Intent (activity, LookPicActivity.class);
                    intent.putExtra ("picurl", arrivePicUrl);
                    startActivity (intent);
                }else {
                    ToastUtils.showToast (activity, "图片为空！");
                }
                break;
            case R.id.btn_position6://查看离厂照片
                
                if (!StringUtil.isBlank (leavePicUrl)) {
                    Intent intent = new Intent (activity, LookPicActivity.class);
                    intent.putExtra ("picurl", leavePicUrl);
                    startActivity (intent);
                }else {
                    ToastUtils.showToast (activity, "图片为空！");
                }
                break;
            case R.id.bt_complate://运单确认
                showWaitDialog ("", "加载数据中，请稍等...", cancelDoneConfirmListener);
                DoneConfirmEntity entity = new DoneConfirmEntity ();
                // Long.valueOf needs orderId to be a decimal number. A null or non-numeric id
                // throws NumberFormatException.
                entity.goods_source_id = Long.valueOf (orderId);
                // Cancellation is keyed by the same built URL that is passed to postRequest below,
                // which keeps repeated taps from stacking calls to this endpoint.
                ESWebAccess.cancelRequest (ApiUrls.buildUrl ("resource/doneConfirm"));
                NetworkRequest.postRequest (1, ApiUrls.buildUrl ("resource/doneConfirm"),
                    ApiUrls.buildUrl ("resource/doneConfirm"), entity.toString (),
                    doneConfirmCallback, BaseBackEntity.class);
                break;
            default:
                break;
        }
    }
    
    /**
     * Required by ResultCallback; this screen does nothing with the result.
     */
    @Override
    public void onResult (String result)
    {
    
    }
    
    /**
     * On success the screen shows a toast and closes through onBackPressed. A response that fails
     * requestSuccess only dismisses the dialog, and a null entity returns silently.
     */
    private RequestCallback<BaseBackEntity> doneConfirmCallback =
        new RequestCallback<BaseBackEntity> (
            ApiUrls.buildUrl ("resource/doneConfirm"))
        {
            
            @Override
            public void handleResponse (BaseBackEntity entity)
            {
                dismissDialog ();
                if (entity == null)
                {
                    return;
                }
                if (entity.requestSuccess (activity, true))
                {
                    ToastUtils.showToast (activity, "确认成功");
                    // Closing here returns to the previous screen once the confirmation is
                    // accepted.
                    onBackPressed ();
                }
            }
            
            @Override
            public void handleError (VolleyError e)
            {
                dismissDialog ();
                ToastUtils.showToast (activity,
                    AppUtils.getStringRes (activity,
                        R.string.str_net_request_error));
            }
        };
    
    /**
     * Cancels only the done-confirm call, unlike cancelHisListListener, which covers two
     * endpoints.
     */
    private LoadingDialog.BackPressedListener cancelDoneConfirmListener =
        new LoadingDialog.BackPressedListener ()
        {
            
            @Override
            public void onBack ()
            {
                ESWebAccess.cancelRequest (ApiUrls.buildUrl ("resource/doneConfirm"));
            }
        };
    
    /**
     * 加载运单操作记录
     * */
    private void loadHisList (String goods_source_id)
    {
        showWaitDialog ("", "加载数据中，请稍等...", cancelHisListListener);
        OperateHisListEntity entity = new OperateHisListEntity ();
        entity.goods_source_id = goods_source_id;
        // Any still-pending history request for the same URL is cancelled before the new one is
        // posted.
        ESWebAccess.cancelRequest (ApiUrls.buildUrl ("resource/operateHisList"));
        NetworkRequest.postRequest (
            1,
            ApiUrls.buildUrl ("resource/operateHisList"),
            ApiUrls.buildUrl ("resource/operateHisList"),
            entity.toString (), hisListCallback,
            OperateHisListBaseEntity.class);
    }
    
    /**
     * Mirrors loadHisList for the goods-source info endpoint, and reuses cancelHisListListener, so
     * a back press while it waits also cancels any history request.
     */
    private void loadGoodsSourceInfo (String goods_source_id)
    {
        showWaitDialog ("", "加载数据中，请稍等...", cancelHisListListener);
        MyGoodsSourceInfoEntity entity = new MyGoodsSourceInfoEntity ();
        entity.goods_source_id = goods_source_id;
        ESWebAccess.cancelRequest (ApiUrls.buildUrl ("resource/myGoodsSourceInfo"));
        NetworkRequest.postRequest (
            1,
            ApiUrls.buildUrl ("resource/myGoodsSourceInfo"),
            ApiUrls.buildUrl ("resource/myGoodsSourceInfo"), entity.toString (),
            goodsSourceInfoCallback, MyGoodsSourceInfoBackEntity.class);
    }
}
