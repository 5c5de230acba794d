/*
 * Base activity on AutoLayoutActivity for screens with a standard top bar: a back area, a text
 * title and a right area. onCreate loads the stored login into loginInfo and inflates the
 * subclass's getLayoutId layout into the content frame. It then runs view injection and initViews,
 * and registers with the application's activity stack while registered is true; onDestroy
 * unregisters under the same flag. Back and right clicks are forwarded to listeners the subclass
 * sets.
 */
package com.mellerex.transporttruck;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellerex.libs.inject.ViewInjectUitls;
import com.mellerex.transporttruck.entity.login.LoginBackEntity;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.view.autolayout.AutoLayoutActivity;

/**
 * 注入的自适应基类
 */

public abstract class InjectItemAutoLayoutBaseActivity extends AutoLayoutActivity implements View.OnClickListener {

    // -------------------------------------------organization----------------------------------------//
    protected FragmentActivity activity;

    // -------------------------------------------OrgAndVar----------------------------------------//
    // top
    private AutoBackClickListener backListener;
    private LinearLayout backHomeLayout;
    private TextView titleView;
    private FrameLayout contentLayout;
    private LinearLayout topRightLayout;
    private TextView rightTextView;
    private ImageView rightImageView;
    private LinearLayout rightLayout;
    private AutoRightClickListener rightListener;
    // user info
    public LoginBackEntity loginInfo;

    /**
     * 加入统一的Activity管理
     */
    public boolean registered = true;

    // --------------------------------------------methos----------------------------------------//

    /**
     * 初始化View
     */
    public abstract void initViews();

    /**
     * 返回内容布局ID
     */
    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_base_item_autolayout);
        // Read once, before initViews, so subclasses see the login stored at creation. Nothing in
        // this class refreshes it later.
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

        final View contentView = LayoutInflater.from(activity).inflate(
                getLayoutId(), null);
        contentLayout.addView(contentView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Runs after the subclass layout is added, so injection can reach its views; initViews
        // then sees injected fields.
        ViewInjectUitls.injectActivity(this);
        initViews();

        // Subclasses turn registration off by declaring registered false; their field initializers
        // run before onCreate reads it.
        if (registered) {
            MyApplication.instance.getActivityStack()
                    .addActivity(this);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back_home:
                if (backListener != null) {
                    backListener.onBackClick();
                }
                break;
            case R.id.ll_right:
                if (rightListener != null) {
                    // Unlike the edit-title base, the right click carries no text and does no
                    // blank check.
                    rightListener.onRightClick();
                }
                break;
        }

    }

    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only under the same flag onCreate used to register.
        if (registered) {
            MyApplication.instance.getActivityStack()
                    .finishActivity(this);
        }
    }

    /**
     * 设置返回监听
     *
     * @param listener
     */
    public void setBackListener(AutoBackClickListener listener) {
        this.backListener = listener;
    }

    /**
     * 设置右侧按钮监听
     *
     * @param listener
     */
    public void setRightListener(AutoRightClickListener listener) {
        this.rightListener = listener;
    }

    /**
     * 设置标题栏文字
     */
    public void setTitleText(String title) {
        // titleView exists only after onCreate has run, so this must not be called earlier.
        titleView.setText(title);
    }


    // --------------------------------------------interface----------------------------------------//
    public interface AutoBackClickListener {
        void onBackClick();
    }

    public interface AutoRightClickListener {
        void onRightClick();
    }
}
