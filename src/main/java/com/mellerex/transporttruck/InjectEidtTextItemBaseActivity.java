/*
 * Base activity for screens whose top bar holds an editable title field. onCreate installs the
 * shared frame layout and inflates the subclass's getLayoutId layout into the content frame. It
 * then runs view injection and initViews, and adds the activity to the application's activity
 * stack while registered is true; onDestroy removes it under the same flag. Back and right-area
 * clicks go to listeners the subclass sets. The right click passes the trimmed field text, and a
 * field left blank fires the empty-text listener.
 */
package com.mellerex.transporttruck;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mellerex.libs.inject.ViewInjectUitls;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;

/**
 * 注入的基类
 */

public abstract class InjectEidtTextItemBaseActivity extends FragmentActivity implements View.OnClickListener {

    // -------------------------------------------organization----------------------------------------//
    protected FragmentActivity activity;
    // -------------------------------------------OrgAndVar----------------------------------------//
    // top
    private EditBackClickListener backListener;
    private LinearLayout backHomeLayout;
    private EditText titleEdit;
    private FrameLayout contentLayout;
    private LinearLayout topRightLayout;
    private LinearLayout rightLayout;
    private EditRightSubmitListener rightListener;

    /**
     * 编辑框内容为空时的回调
     */
    private EditTextEmptyListener textEmptyListener;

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
        // Set first so subclass code and inner listeners can use it as the Context.
        activity = this;
        setContentView(R.layout.activity_base_edittext_item);
        backHomeLayout = (LinearLayout) findViewById(R.id.ll_back_home);
        titleEdit = (EditText) findViewById(R.id.et_title);
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
        topRightLayout = (LinearLayout) findViewById(R.id.ll_top_right);
        rightLayout = (LinearLayout) findViewById(R.id.ll_right);

        // 编辑框添加文本状态变换监听
        titleEdit.addTextChangedListener(textWatcher);

        backHomeLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);

        // The subclass layout is inflated without a parent and added to fl_content at full size.
        // Injection runs only after this, once the subclass views are in the window.
        final View contentView = LayoutInflater.from(activity).inflate(
                getLayoutId(), null);
        contentLayout.addView(contentView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        ViewInjectUitls.injectActivity(this);
        initViews();

        // Subclass field initializers have already run, so a subclass can turn registration off by
        // declaring registered false; onDestroy reads the same flag.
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
                    // Trimmed text is checked before submitting. For example, "   " shows a toast
                    // and the listener is not called, while "  ab " is passed as "ab". With no
                    // right listener set, nothing happens at all.
                    String contentText = titleEdit.getText().toString().trim();
                    if (StringUtil.isBlank(contentText)) {
                        ToastUtils.showToast(activity, "请输入城市名称");
                        return;
                    }
                    rightListener.onRightSubmit(contentText);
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
        // Removes the activity from the stack only if onCreate added it.
        if (registered) {
            MyApplication.instance.getActivityStack()
                    .finishActivity(this);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fires after any edit that leaves the field blank or whitespace-only; non-blank text
            // triggers nothing.
            if (StringUtil.isBlank(s.toString())) {
                if (textEmptyListener != null) {
                    textEmptyListener.onTextEmpty();
                }
            }
        }
    };

    /**
     * Listeners stay null until set. A click or empty-text event with no listener is ignored.
     */
    public void setBackListener(EditBackClickListener backListener) {
        this.backListener = backListener;
    }

    public void setRightListener(EditRightSubmitListener rightListener) {
        this.rightListener = rightListener;
    }

    public void setTextEmptyListener(EditTextEmptyListener textEmptyListener) {
        this.textEmptyListener = textEmptyListener;
    }

    // --------------------------------------------interface----------------------------------------//
    public interface EditBackClickListener {
        void onBackClick();
    }

    public interface EditRightSubmitListener {
        void onRightSubmit(String contentText);
    }

    /**
     * 编辑框内容为空的监听
     */
    public interface EditTextEmptyListener {
        void onTextEmpty();
    }
}
