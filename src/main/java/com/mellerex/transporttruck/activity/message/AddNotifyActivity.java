/*
 * Shows a friend-request notification and lets the current user accept or refuse it. initViews
 * reads the requester's id from the message passed in the intent, then calls loadFriendInfo. That
 * callback fills the profile views and, when a car number exists, runs a two-step track query (QE,
 * then QS). Accepting posts addFriend and, on success, deletes the message; refusing deletes it
 * directly. The shared refuseRequest flag decides which toasts the delete callback shows, and a
 * successful delete returns RESULT_OK and finishes.
 */
package com.mellerex.transporttruck.activity.message;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.libs.utils.StringUtils;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.mellerex.transporttruck.entity.affairs.QueryTrackInOutBackEntity;
import com.mellerex.transporttruck.entity.affairs.QueryTrackInOutEntity;
import com.mellerex.transporttruck.entity.login.LicenseEntity;
import com.mellerex.transporttruck.entity.login.UserInfoEntity;
import com.mellerex.transporttruck.entity.message.DelMessageEntity;
import com.mellerex.transporttruck.entity.message.FriendInfoBackEntity;
import com.mellerex.transporttruck.entity.message.FriendInfoEntity;
import com.mellerex.transporttruck.entity.message.MyMessageInstanceEntity;
import com.mellerex.transporttruck.entity.mine.AddFriendEntity;
import com.mellerex.transporttruck.view.CircleImageView;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;

/**
 * 添加好友通知页面
 */
public class AddNotifyActivity extends
        InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {

    /** 标题栏 */
    @ViewInject(R.id.tv_title)
    private TextView titleView;   
    
    /** 签约 */
    @ViewInject(R.id.tv_signContract)
    private TextView signContractView ;
    
    /** 用户名称 */
    @ViewInject(R.id.tv_name)
    private TextView nameView;
    /** 手机号码 */
    @ViewInject(R.id.tv_phone)
    private TextView phoneView ;
    /** 通知内容 */
    @ViewInject(R.id.tv_content)
    private TextView contentView ;
    /** 评分 */
    @ViewInject(R.id.rb_pinfen)
    private RatingBar ratingBar ;
    /** 评级-XX星级 */
    @ViewInject(R.id.tv_level)
    private TextView levelView ;
    /** 前十天盐田提还重柜查询结果 */
    @ViewInject(R.id.tv_des)
    private TextView desView ;
    /** 承接数量：接单(n)  发货(n) */
    @ViewInject(R.id.tv_accept_offer)
    private TextView acceptOfferView ;
    
    // 认证状态
    /** 身份证 */
    @ViewInject(R.id.iv_shenFenZheng)
    private ImageView idCardImage ;
    /** 驾驶证 */
    @ViewInject(R.id.iv_jiaShiZheng)
    private ImageView drivingLicenseImage ;
    /** 行驶证 */
    @ViewInject(R.id.iv_xingShiZheng)
    private ImageView vehicleLicenseImage ;
    /** 营业执照 */
    @ViewInject(R.id.iv_yinYeZhiZhao)
    private ImageView businessLicenseImage ;
    /** 门头照 */
    @ViewInject(R.id.iv_menTou)
    private ImageView ownerImage ;

    /** 用户图像 */
    @ViewInject(R.id.img_photo)
    private CircleImageView avatarView;

	/**
	 * Notification taken from the "sys_message_entity" extra; initViews reads its app_url and
	 * deleteMessage reads its message_id.
	 */
	private MyMessageInstanceEntity messageEntity;

	/**
	 * Stays null until the friend-info request succeeds, so accepting does nothing before then.
	 */
	private UserInfoEntity userInfo;

	/**
	 * Set just before the QE query, and read again by the chained QS query, so both requests use
	 * the same plate.
	 */
	private String carNumber;

	/**
	 * Display name: user_name if present, otherwise phone, otherwise it stays empty.
	 */
	private String userName = "";

	/**
	 * Remains "" when app_url holds no friend_user_id pair; the friend-info request is still sent,
	 * with that empty id.
	 */
	private String friendUserId = "";
	
	/** 认证数量 */
	int licenseCount ;

	/** 是否拒绝邀请 */
	private boolean refuseRequest = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_notify;
    }

    @Override
    public void initViews() {
        // Routes title-bar back clicks to onBackClick below.
        setLeftListener(this);
        titleView.setText("好友通知");

        // If the extra is absent, messageEntity is null and the else branch below closes the page.
        messageEntity = (MyMessageInstanceEntity) getIntent().getSerializableExtra("sys_message_entity");

        try {
            // app_url is read as comma-separated key|value pairs, e.g. "type|1,friend_user_id|42"
            // gives friendUserId "42". A single pair without a comma is read the same way.
            if (messageEntity != null && !StringUtils.isEmpty(messageEntity.app_url)) {
                // app_url 形如 key|value,key|value，取出 friend_user_id 的值
                if (messageEntity.app_url.contains("|")) {
                    String[] strings = messageEntity.app_url.split(",");
                    for (String s : strings) {
                        if (s.contains("|")) {
                            if (s.startsWith("friend_user_id")) {
                                int index = s.indexOf("|");
                                friendUserId = s.substring(index + 1);
                                break;
                            }
                        }
                    }
                }
            } else {
                // The return keeps loadFriendInfo from running on a page that is already
                // finishing.
                ToastUtils.showToast(activity, "好友信息查询失败，请稍后重试");
                finish();
                return;
            }
        } catch (Exception e) {
        }
        // Also reached after a parsing exception, which is swallowed, so friendUserId keeps
        // whatever value it held.
        loadFriendInfo();
    }

    @Override
    public void onBackClick() {
        // 重写onBackPressed()即可
        onBackPressed();
    }

    @Override
    @OnClick({R.id.b_person_info, R.id.btn_accept, R.id.btn_refuse})
    public void onClick(View v) {
        // The base handler runs first, then this switch handles only the three injected buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.b_person_info:
                // 查看拾货单人信息
                Intent intent = new Intent();
                intent.setClass(activity, NotifyPersonInfoActivity.class);
                // Passes userInfo under the key "delete"; it is still null if the profile has not
                // loaded yet.
                intent.putExtra("delete", userInfo); // 携带请求人信息
                startActivity(intent);
                break;

            case R.id.btn_accept: // 同意请求，添加好友
                if (userInfo != null) {
                    // 添加好友成功后delmessage
                    addFriend(userInfo.phone);
                }
                break;

            case R.id.btn_refuse: // 拒绝好友请求
                // Set before deleteMessage so the delete callback shows the refuse-specific
                // toasts.
                refuseRequest = true;
                deleteMessage();
                break;

            default:
                break;
        }
    }

    /**
     * 加载好友信息
     */
    private void loadFriendInfo() {
        // 显示加载框
        showWaitDialog("", "加载数据中，请稍等...", cancelFriendInfoListener);
        // 获取请求参数
        FriendInfoEntity entity = new FriendInfoEntity(friendUserId);
        // 取消之前的请求
        ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgFriend/getFriendInfo"));
        // Any pending getFriendInfo request is cancelled first, so only the latest response
        // updates the views.
        NetworkRequest.postRequest(Method.POST,
                ApiUrls.buildUrl("ytgFriend/getFriendInfo"),
                ApiUrls.buildUrl("ytgFriend/getFriendInfo"),
                entity.toString(), friendInfoCallback,
                FriendInfoBackEntity.class);
    }

    /** 加载好友信息回调 */
    private RequestCallback<FriendInfoBackEntity> friendInfoCallback = new RequestCallback<FriendInfoBackEntity>(
            ApiUrls.buildUrl("ytgFriend/getFriendInfo")) {

        @Override
        public void handleError(VolleyError error) {
            // The loading dialog is closed on failure as well as on success.
            dismissDialog();
            // 请求失败提示
            ToastUtils.showToast(activity, AppUtils.getStringRes(activity, R.string.str_net_request_error));
        }

        @Override
        public void handleResponse(FriendInfoBackEntity entity) {
            dismissDialog();
            // 判断请求结果
            if (entity != null && entity.requestSuccess(activity, entity.msg, true) && entity.data != null) {
                userInfo = entity.data;
                // 查询前十天盐田提还重柜

                // 如果车牌号不存在
                if (TextUtils.isEmpty(userInfo.car_number)){
                    // With no car number, no track query is sent and this fixed text is shown
                    // instead.
                    desView.setText("前十天盐田提还重柜：车牌号没有验证");
                }else {
                    carNumber = userInfo.car_number;
                    queryTrackInOut("QE");
                }

                // The user name wins over the phone; both feed nameView and the greeting text.
                if (!StringUtils.isEmpty(userInfo.user_name)) {
                    userName = userInfo.user_name;
                } else if (!StringUtils.isEmpty(userInfo.phone)) {
                    userName = userInfo.phone;
                }
                if (!StringUtils.isEmpty(userInfo.phone)) {
                    phoneView.setText(userInfo.phone);
                }
                nameView
                        .setText(userName);
                avatarView.setPlaceholderResId(R.drawable.mine_touxiang);
                avatarView.loadImage(userInfo.face_url);
                contentView
                        .setText(("尊敬的用户：您好，" + userName + "请求添加您为好友！"));
                // 是否签约
                if ("1".equalsIgnoreCase(userInfo.sign_flag)) {
                    signContractView.setText("特约");
                }else {
                	signContractView.setVisibility(View.GONE);
				}
                avatarView.loadImage(entity.data.face_url);

                // 评分
                try {
                    // Float.valueOf throws on a null or non-numeric level; the catch leaves the
                    // rating unchanged while levelView below still shows the raw text, e.g.
                    // "4.5星级".
                    ratingBar.setRating(Float.valueOf(entity.data.level));
                } catch (Exception e) {
                }
                // 等级
                levelView.setText("     " + entity.data.level + "星级");

                // 承接数量
                acceptOfferView.setText("接单("+entity.data.rec_num + ")"+"  发货(" + entity.data.pub_num+")" );

                // 处理认证信息
                if (entity.data.licenseList != null && entity.data.licenseList.size() > 0) {
                	// Set only here, so it stays 0 when the list is null or empty.
                	licenseCount = entity.data.licenseList.size() ;
                    // 认证逻辑处理
                    for (LicenseEntity licenseEnity : entity.data.licenseList) { // 1：身份证,2:驾驶证
                        // 3:行驶证,4:营业执照,5:门头照
                        if (licenseEnity.status.equals("2")) {// 已认证
                            if (licenseEnity.license_type.equals("1")) { // 身份证
                            	idCardImage.setImageResource(R.drawable.icon_has_renzheng);
                            } else if (licenseEnity.license_type.equals("2")) { // 驾驶证
                            	drivingLicenseImage.setImageResource(R.drawable.icon_has_renzheng);
                            } else if (licenseEnity.license_type.equals("3")) { // 行驶证
                            	vehicleLicenseImage.setImageResource(R.drawable.icon_has_renzheng);
                            } else if (licenseEnity.license_type.equals("4")) { // 营业执照
                            	businessLicenseImage.setImageResource(R.drawable.icon_has_renzheng);
                            } else if (licenseEnity.license_type.equals("5")) { // 门头照
                                ownerImage.setImageResource(R.drawable.icon_has_renzheng);
                            }
                        }
                    }
                }
            }
        }
    };

    /** 加载好友信息取消请求监听 */
    private LoadingDialog.BackPressedListener cancelFriendInfoListener = new LoadingDialog.BackPressedListener() {

        // Pressing back on the loading dialog cancels the pending profile request, so its callback
        // does not fill the views.
        @Override
        public void onBack() {
            // 取消个人信息请求
            ESWebAccess.cancelRequest(ApiUrls
                    .buildUrl("ytgFriend/getFriendInfo"));
        }
    };
    
    /**
	 * 添加好友申请
	 * @param phone
	 */
	private void addFriend(String phone) {
		// 获取请求参数
		AddFriendEntity entity = new AddFriendEntity();
		// The phone comes from userInfo and may be null if the profile had none.
		entity.phone = phone;
		// 取消之前的请求
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgFriend/addFriend"));
		NetworkRequest.postRequest(Method.POST,
				ApiUrls.buildUrl("ytgFriend/addFriend"),
				ApiUrls.buildUrl("ytgFriend/addFriend"), entity.toString(),
				addFriendCallback, BaseBackEntity.class);
	}
	
    /** 添加好友申请 **/
	private RequestCallback<BaseBackEntity> addFriendCallback = new RequestCallback<BaseBackEntity>(
			ApiUrls.buildUrl("ytgFriend/addFriend")) {

		@Override
		public void handleResponse(BaseBackEntity entity) {
			if (entity != null && entity.requestSuccess(activity,entity.msg, true)) {
				ToastUtils.showToast(activity,"添加好友成功");
				// 添加成功，删除消息
				refuseRequest = false;
				deleteMessage();
			} 
		}

		@Override
		public void handleError(VolleyError error) {
			// On failure the notification is kept and the page stays open, so the user can try
			// again.
			ToastUtils.showToast(activity, "添加好友失败，请稍后重试");
		}
	};
	
	 /**
     * 删除好友通知消息（接受或拒绝请求后）
     */
    private void deleteMessage() {
        // Falls back to an empty id when no notification was passed in.
        String messageId = "";
        if (messageEntity != null) {
            messageId = messageEntity.message_id;
        }
        // The same delete request serves both the accept and the refuse paths.
        DelMessageEntity entity = new DelMessageEntity(messageId);
        // 取消之前的请求
        ESWebAccess.cancelRequest(ApiUrls.buildUrl("mes/delMessage"));
        NetworkRequest.postRequest(Method.POST,
                ApiUrls.buildUrl("mes/delMessage"),
                ApiUrls.buildUrl("mes/delMessage"), entity.toString(),
                delMessageCallback, BaseBackEntity.class);
    }

    /** 删除信息回调 */
    private RequestCallback<BaseBackEntity> delMessageCallback = new RequestCallback<BaseBackEntity>(
            ApiUrls.buildUrl("mes/delMessage")) {

        // A network failure shows the generic error text regardless of which path started the
        // delete.
        @Override
        public void handleError(VolleyError error) {
            // 请求失败提示
            ToastUtils.showToast(activity, AppUtils.getStringRes(activity,
                    R.string.str_net_request_error));
        }

        @Override
        public void handleResponse(BaseBackEntity entity) {
            // The dialog is closed before the result is checked.
            dismissDialog();
            if (entity != null && entity.requestSuccess(activity, entity.msg, true)) {
                if (refuseRequest) { // 用户主动拒绝
                    ToastUtils.showToast(activity, "拒绝好友请求成功");
                }
                // RESULT_OK is returned after either an accepted or a refused request, once the
                // message is gone.
                setResult(RESULT_OK);
                finish();
            } else {
                if (refuseRequest) { // 用户主动拒绝
                    ToastUtils.showToast(activity, "拒绝好友请求失败，请重试");
                }
            }
        }
    };
    
	/**
	 * 查询前十天盐田提还重柜
	 * @param function
	 */
	private void queryTrackInOut(String function) {
		// 获取请求参数
		QueryTrackInOutEntity entity = new QueryTrackInOutEntity(carNumber, function, AppUtils.getUserId(), AppUtils.getToken());
		NetworkRequest.postRequest(Method.POST,
				ApiUrls.buildUrl("ygx/querytrackInOutInfo"),
				ApiUrls.buildUrl("ygx/querytrackInOutInfo"), entity.toString(),
				trackQueryCallback, QueryTrackInOutBackEntity.class);
	}
	
    /** 查询前十天盐田提还重柜回调 **/
	private RequestCallback<QueryTrackInOutBackEntity> trackQueryCallback = new RequestCallback<QueryTrackInOutBackEntity>(
			ApiUrls.buildUrl("ygx/querytrackInOutInfo")) {

		@Override
		public void handleResponse(QueryTrackInOutBackEntity entity) {
			// Only rcd "0" with data present is treated as an answer; anything else shows the "not
			// verified" text.
			if (entity != null && "0".equals(entity.rcd) && entity.data != null) {
				// One callback serves both steps, so the echoed function field tells them apart.
				// Trace: QE returns "Y", which calls queryTrackInOut("QS"); the QS response then
				// shows its result text. A QE result other than "Y" stops the chain.
				if ("QE".equals(entity.data.function)) {
					if("Y".equals(entity.data.result)){
						queryTrackInOut("QS");
					}else{
						// 获取结果
						desView.setText("前十天盐田提还重柜：车牌号没有验证");
					}
				} else if ("QS".equals(entity.data.function)) {
					// 获取结果
					desView.setText("前十天盐田提还重柜：" + entity.data.result);
				}
			}else{
				// 获取结果
				desView.setText("前十天盐田提还重柜：" + "车牌号没有验证");
			}
		}

		// A network error on either step shows the same "not verified" text as an unsuccessful
		// response.
		@Override
		public void handleError(VolleyError error) {
			// 获取结果
			desView.setText("前十天盐田提还重柜：" + "车牌号没有验证");
		}
	};
    
}
