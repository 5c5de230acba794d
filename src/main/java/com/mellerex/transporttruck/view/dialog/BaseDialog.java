/*
 * Provides the shared frame for the app's dialogs: a title bar, a content area and a Cancel/OK
 * button bar. onCreate builds the frame and sizes the window to four fifths of the screen width.
 * It then applies any title or button-bar state recorded before the views existed, inflates the
 * subclass's layout into the content area, and calls initViews and initOptions in that order. Both
 * buttons send their clicks to the subclass's onClick, which reports through
 * OnDialogClickListener. Setters that touch views work only after the first show(), because that
 * is when onCreate runs.
 */
package com.mellerex.transporttruck.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellerex.transporttruck.R;

/**
 Description: 自定义对话框
 */
public abstract class BaseDialog extends Dialog implements android.view.View.OnClickListener 
{

	public Context context = null;
	public Dialog dialog = null;
	private LinearLayout titleBar = null;
	private TextView titleView = null;
	private LinearLayout contentContainer = null;
	private LinearLayout buttonBar = null;
	private Button cancelButton = null;
	private Button okButton = null;
	private LinearLayout rootLayout = null;
	
	private String title = "";
	
	private boolean buttonBarHidden = false;//底部的按钮是否隐藏起来
	private boolean titleBarHidden = false; //顶部标题是否隐藏起来
 
	private int minWidth = 300;
	
	private int minHeight = 250;
	
	/**
	 * Window width in pixels. It is set in onCreate before initViews so subclasses can pass it on,
	 * and it stays 0 until then.
	 */
	public int width = 0 ; 
	
	public BaseDialog(Context context) 
	{
		super(context, R.style.AlertDialogStyle);
		this.context = context;
	}
	
	/**
	 * Runs once, on the first show(). requestWindowFeature comes before super.onCreate and
	 * setContentView because Android rejects feature requests after content has been added.
	 */
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) 
	{
		Window window=getWindow();
		window.setGravity(Gravity.CENTER);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		dialog = this;
		setContentView(R.layout.dialog_basedialog_view);

		//根据屏幕分辨率 设置 窗体大小
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Four fifths of the screen width with integer division: a 1080-pixel-wide screen gives
		// 1080 * 4 / 5 = 864.
		lp.width = screenWidth * 4 / 5;
		lp.height = LayoutParams.WRAP_CONTENT; // 高度设置为内容的高度
		this.width = lp.width;
		window.setAttributes(lp);

		// The views must be found before the title and button-bar state is applied, since those
		// setters skip the views while they are null.
		initButtons();
		// A setTitle call made before show() only stored the text; this replays it onto the views
		// found just above. An empty title leaves the title bar as the layout defines it.
		if (title != null && title.length() > 0)
		{
			setTitle(title);
		}
		if (buttonBarHidden)
		{
			setButtonBarHidden(true);
		}
		// A layout id of 0 or less means the subclass has no extra content. Otherwise the layout
		// is inflated with no parent and appended to the content area.
		int layoutId = getLayoutId();
		if (layoutId > 0)
		{
			View view = LayoutInflater.from(context).inflate(layoutId, null);
			if(view!= null)
			{
				contentContainer.addView(view);
			}
		}
		// initViews runs after inflation so subclasses can find their own views; initOptions runs
		// last and may rely on them.
		initViews();
		initOptions();
	}

/**
 * 初始化界面组件
 */
private void initButtons()
{
	initTitleBar();
	contentContainer = (LinearLayout)findViewById(R.id.dialogview);
	buttonBar = (LinearLayout)findViewById(R.id.lay_button);
	okButton = (Button) findViewById(R.id.bt_ok);
	cancelButton = (Button) findViewById(R.id.bt_cancel);
	rootLayout = (LinearLayout)findViewById(R.id.ll_bg);
	// Both buttons report to this dialog's onClick, which each subclass implements; the clicked
	// view's id tells Cancel (bt_cancel) from OK (bt_ok).
	cancelButton.setOnClickListener(this);
	okButton.setOnClickListener(this);
}

private void initTitleBar()
{
	titleBar = (LinearLayout) findViewById(R.id.lay_titlebar);
	titleView=(TextView)findViewById(R.id.tv_title);
}

/**
 * 设置对话框标题 ,通过CharSequence
 */
@Override
public void setTitle(CharSequence title)
{
	this.title = title.toString();
	// The views are found in onCreate. Before that only the field changes, and onCreate applies
	// it.
	if(titleView!=null && titleBar != null)//titleBar 为 R.layout.dialog_basedialog_view 中的 lay_titlebar 顶部标题控件
	{
		if(this.title!=null && this.title.length() > 0)
		{
			titleView.setText(this.title);
			titleView.setVisibility(View.VISIBLE);
			titleBar.setVisibility(View.VISIBLE);
		}
		else
		{
			titleView.setVisibility(View.GONE);
			titleBar.setVisibility(View.GONE);
		}
	}
}

/**
 * 设置对话框标题,通过string resource src
 */
@Override
public void setTitle(int titleId)
{
	// Resolves the string resource through the constructor's context, then shows or hides the bar
	// the same way as the CharSequence overload. Before onCreate, only the field is set.
	this.title = context.getResources().getString(titleId);
	if(titleView!=null && titleBar!=null)//titleBar 为 R.layout.dialog_basedialog_view 中的 lay_titlebar 顶部标题控件
	{
		if(this.title!=null && this.title.length() > 0)
		{
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
			titleBar.setVisibility(View.VISIBLE);
		}
		else
		{
			titleView.setVisibility(View.GONE);
			titleBar.setVisibility(View.GONE);
		}
	}
}

/**
 * 设置 ok按钮文本
 */
public void setOkText(String title)
{
	// Null or empty text keeps the current OK label, while setCancelText applies any value. Like
	// the other button setters, this needs the views from onCreate, so call it after show().
	if(!TextUtils.isEmpty(title))
	{
		okButton.setText(title);
	}
}

/**
 * 设置 ok按钮文本
 */
public void setOkText(int stringResId)
{
	okButton.setText(stringResId);
}

/**
 * 设置 cancel按钮文本
 */
public void setCancelText(String title)
{
	cancelButton.setText(title);
}

/**
 * 设置 cancel按钮文本
 */
public void setCancelText(int stringResId)
{
	cancelButton.setText(stringResId);
}

/**
 * 设置 cancel按钮和ok按钮的可见性 
 * 参数说明:View.VISIBLE,View.GONE,View.INVISIBLE
 */
public void setButtonVisibility(int cancelVisibility , int okVisibility)
{
	cancelButton.setVisibility(cancelVisibility);
	okButton.setVisibility(okVisibility);
}

/**
 * 设置 cancel按钮和ok按钮的背景, 0 保留当前背景
 */
public void setButtonBackgrounds(int cancelBackgroundResId , int okBackgroundResId)
{
	// A resource id of 0 leaves that button's background unchanged, so one button can be restyled
	// on its own.
	if(cancelBackgroundResId != 0)
	{
		cancelButton.setBackgroundResource(cancelBackgroundResId);
	}
	if(okBackgroundResId != 0)
	{
		okButton.setBackgroundResource(okBackgroundResId);
	}
}

/**
 * 是否隐藏按钮栏
 * @param hide
 */
public void setButtonBarHidden(boolean hide)
{
	// The flag is stored even before the views exist, and onCreate reapplies a true value once the
	// bar is found.
	buttonBarHidden = hide;
	if(buttonBar!=null)
	{
		//当设置隐藏时
		if(this.buttonBarHidden)
		{
			buttonBar.setVisibility(View.GONE);
		}
		else
		{
			buttonBar.setVisibility(View.VISIBLE);
		}
	}
}

/**
 * 是否隐藏标题栏
 * @param hide
 */
public void setTitleBarHidden(boolean hide)
{
	// Unlike setButtonBarHidden, the flag is stored only when the bar exists, so a call made
	// before show() has no effect.
	if(titleBar != null)
	{
		titleBarHidden = hide;
		//当设置隐藏时
		if(titleBarHidden)
		{
			titleBar.setVisibility(View.GONE);
		}
		else
		{
			titleBar.setVisibility(View.VISIBLE);
		}
	}
}

	/**
	 * Returns the layout to inflate into the content area, or 0 or less for none.
	 */
	public abstract int getLayoutId();

	/**
	 * Called from onCreate after the subclass layout is inflated; this is the place to look up its
	 * views.
	 */
	public abstract void initViews();

	/**
	 * Called from onCreate after initViews, for settings such as cancelability.
	 */
	public abstract void initOptions();

/**
 * Callback used by the subclasses. action is 0 for Cancel and 1 for OK or an item pick, and
 * content carries dialog-specific text such as the chosen value.
 */
public interface OnDialogClickListener
{
	
	public void onDialogClick(BaseDialog dialog, int action, String content);
}

}
