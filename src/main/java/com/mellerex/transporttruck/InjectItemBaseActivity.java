/*
 * Base screen that wraps each subclass's layout in a shared header frame with a back area, a title
 * and a right-hand text/icon button. onCreate builds the frame, inflates getLayoutId() into the
 * content slot, runs view injection and then calls initViews(), so subclasses should touch their
 * views from initViews onward. Header clicks are forwarded to optional listeners. The wait methods
 * share one loading dialog that is created on first use. While autoStackEnabled is true, each
 * instance joins the application's activity stack on create and leaves it on destroy.
 */
package com.mellerex.transporttruck;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellerex.libs.inject.ViewInjectUitls;
import com.mellerex.transporttruck.entity.login.LoginBackEntity;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;

public abstract class InjectItemBaseActivity extends FragmentActivity implements android.view.View.OnClickListener {

	public LoginBackEntity loginInfo;
	
	public interface ActivityCallback{
		public void onBackClick();
	}
	public interface OnRightClickListener{
		public void onRightClick();
	}
	
	
	protected FragmentActivity activity;
	
	private LinearLayout topRightLayout;
	
	private LinearLayout backHomeLayout;
	private TextView titleView;
	
	private LinearLayout rightLayout;
	private ImageView rightImageView;
	private TextView rightTextView;
	
	private FrameLayout contentLayout;
 
	private LoadingDialog dialog;
	
	/**
	 * Read in onCreate after initViews and again in onDestroy, so a subclass that sets it false in
	 * a field initializer or in initViews is kept out of the activity stack at both ends.
	 */
	public boolean autoStackEnabled = true;

	private ActivityCallback leftListener;
	private OnRightClickListener rightListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_base_item);
		loginInfo = AppUtils.getLoginEntity();
		backHomeLayout = (LinearLayout) findViewById(R.id.ll_back_home);
		titleView = (TextView) findViewById(R.id.tv_title);
		contentLayout = (FrameLayout) findViewById(R.id.fl_content);
		topRightLayout = (LinearLayout) findViewById(R.id.ll_top_right);
		rightLayout = (LinearLayout) findViewById(R.id.ll_right);
		rightTextView = (TextView) findViewById(R.id.tv_right);
		rightImageView = (ImageView) findViewById(R.id.img_right);
		
		backHomeLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);

		// Inflated with a null parent, so the root's own layout params are dropped and the
		// MATCH_PARENT params below make it fill the content frame.
		View contentView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		contentLayout.addView(contentView, params);
		//注入界面
		ViewInjectUitls.injectActivity(this);
		
		// Runs after the subclass layout is attached and after injection, so initViews can use the
		// injected fields.
		initViews();
		//自动添加到当前的activity栈
		if(autoStackEnabled){
			MyApplication.instance.getActivityStack().addActivity(this);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		// Subclasses that override onClick call super first so these two header ids still reach
		// the listeners; with no left listener set, the back area does nothing rather than
		// finishing the screen.
		switch (v.getId()) {
		case R.id.ll_back_home:
			if(leftListener != null){
				leftListener.onBackClick();
		}
			break;
		case R.id.ll_right:
			if(rightListener != null){
				rightListener.onRightClick();
			}
			break;
		default:
			break;
		}
	}
	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	
	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the window goes away; removal from the stack follows
		// super.onDestroy.
		dismissDialog();
		super.onDestroy();
		//自动从当前的activity栈移除
		if(autoStackEnabled){
			MyApplication.instance.getActivityStack().finishActivity(this);
		}
	}
	

	/**
	 * 初始化Views
	 */
	public abstract void initViews();
	
	/**
	 * 获取当前Activity的main layout的layout id
	 */
	public abstract int getLayoutId();
	
	/**
	 * Creates the dialog only once; later calls reuse it and reapply the flags, so an outside
	 * touch does not cancel it but back may.
	 */
	private void initDialog(){
		if(dialog == null){
			dialog = new LoadingDialog(this);
		}
			dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
	}
	
	/**
	 * 显示等待动画
	 */
	public void showWaitDialog(String hint,String msg,LoadingDialog.BackPressedListener listener) {
		showWaitDialogInternal(hint, msg,listener);
	}

	/**
	 * 显示等待动画
	 */
	private void showWaitDialogInternal(String hint ,String msg,LoadingDialog.BackPressedListener listener) {
		initDialog();
		// An empty hint leaves whatever hint the reused dialog showed last.
		if(hint != null && !"".equals(hint)){
			dialog.setHint(hint);
		}
		if (msg != null && !"".equals(msg)) {
			
		} else {
			msg = activity.getString(R.string.str_alert_dialog_waiting);
		}
		// A dialog already on screen is dismissed and shown again, so repeated calls restart it
		// instead of stacking a second one.
		if(dialog.isShowing()){
			dialog.dismiss();
		}
		dialog.show();
    	// Listener and message are applied after show(), and each call replaces the previous ones.
    	dialog.setOnBackListener(listener);
		dialog.setMessage(msg);
	}

	/**
	 * 隐藏等待对话框
	 */
	public void dismissDialog() {
		// Does nothing when no wait dialog was ever created or it is already hidden.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	public void setLeftListener(ActivityCallback leftListener) {
		this.leftListener = leftListener;
	}
	public void setRightListener(OnRightClickListener listener) {
		this.rightListener = listener;
	}
	
	
	/**
	 * 用于设置当前界面的顶部显示的标题
	 */
	public void setTitle(String text) {
		// Overloads rather than overrides Activity.setTitle(CharSequence): a String argument lands
		// here and sets the header text, not the window title.
		titleView.setText(text);
	}
	
	public void setTopRightVisibility(int visibility) {
		topRightLayout.setVisibility(visibility);
	}
	public void setBackHomeVisibility(int visibility) {
		backHomeLayout.setVisibility(visibility);
	}
	
	public void setRightVisibility(int visibility) {
		rightLayout.setVisibility(visibility);
	}
	
	/**
	 * Text and icon are toggled separately: setRightButton("", 0) hides both,
	 * setRightButton("Save", 0) shows only the text; 0 is never a valid resource id, so it means
	 * no icon.
	 */
	public void setRightButton(String text,int res){
		if(StringUtil.isBlank(text)){
			rightTextView.setVisibility(View.GONE);
		}else{
			rightTextView.setText(text);
			rightTextView.setVisibility(View.VISIBLE);
		}
		if(res == 0){
			rightImageView.setVisibility(View.GONE);
		}else{
			rightImageView.setImageResource(res);
			rightImageView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While any view holds focus, a touch reaching the activity hides the soft keyboard and
		// returns whether it was hidden as the consumed flag, skipping the default handling.
		if(this.getCurrentFocus() != null){
			InputMethodManager	manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			boolean result = manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			return result;
		}else{
			return super.onTouchEvent(event);
		}
	}
	
}
