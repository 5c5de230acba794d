package com.mellerex.transporttruck.view.pullableview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerex.transporttruck.R;

/**
 * 下拉刷新, 上拉加载更多的布局. Its children in the layout are the refresh head (refresh_head),
 * the content, a view that implements Pullable, and the load-more foot (load_more); the head sits
 * above the content and the foot below it. Pulling the content past the head's height and letting go starts a
 * refresh, pulling it up past the foot's height a load-more; the listener is told, and the head
 * or foot stays out until refreshFinish / loadMoreFinish give the result code (0 success, else
 * failure), shows it for a second and then slides back to rest.
 */
public class PullToRefreshLayout extends ViewGroup
{
	// 初始状态
	private static final int INIT = 0;
	// 释放刷新
	private static final int RELEASE_TO_REFRESH = 1;
	// 正在刷新
	private static final int REFRESHING = 2;
	// 释放加载
	private static final int RELEASE_TO_LOAD = 3;
	// 正在加载
	private static final int LOADING = 4;
	// 操作完毕
	private static final int DONE = 5;

	// 结果码: 成功
	private static final int SUCCEED = 0;

	// 结果显示多久后回弹 (ms)
	private static final int RESULT_SHOW_TIME = 1000;
	// 回弹每步的间隔 (ms)
	private static final int BACK_STEP_TIME = 10;

	private int state = INIT;
	private RefreshListener refreshListener;

	// 下拉的距离 (>= 0) 和上拉的距离 (<= 0)
	private float pullDownY = 0;
	private float pullUpY = 0;
	// 释放刷新 / 释放加载的距离: the head's and the foot's height
	private float refreshDist = 0;
	private float loadmoreDist = 0;

	private float lastY;
	// 手指移动距离与下拉距离的比值, which grows as the pull gets longer
	private float ratio = 2;
	// 多点触控时忽略移动
	private boolean ignoreMove = false;
	// 回弹动画进行中
	private boolean backing = false;

	private View refreshView;
	private View pullView;
	private View refreshingView;
	private ImageView refreshStateImageView;
	private TextView refreshStateTextView;

	private View loadmoreView;
	private View pullUpView;
	private View loadingView;
	private ImageView loadStateImageView;
	private TextView loadStateTextView;

	private View pullableView;

	private final Handler handler = new Handler(Looper.getMainLooper());

	public PullToRefreshLayout(Context context)
	{
		super(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// 布局中依次是 refresh_head, 可拉动的内容, load_more
		refreshView = getChildAt(0);
		pullableView = getChildAt(1);
		loadmoreView = getChildAt(2);

		pullView = refreshView.findViewById(R.id.pull_icon);
		refreshingView = refreshView.findViewById(R.id.refreshing_icon);
		refreshStateTextView = (TextView) refreshView.findViewById(R.id.state_tv);
		refreshStateImageView = (ImageView) refreshView.findViewById(R.id.state_iv);

		pullUpView = loadmoreView.findViewById(R.id.pullup_icon);
		loadingView = loadmoreView.findViewById(R.id.loading_icon);
		loadStateTextView = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
		loadStateImageView = (ImageView) loadmoreView.findViewById(R.id.loadstate_iv);
	}

	public void setOnRefreshListener(RefreshListener listener)
	{
		refreshListener = listener;
	}

	/**
	 * 刷新完毕: shows the result and slides the head back. Harmless when no refresh runs.
	 *
	 * @param refreshResult 0 成功, 其他 失败
	 */
	public void refreshFinish(int refreshResult)
	{
		if (state != REFRESHING)
		{
			return;
		}
		refreshingView.setVisibility(View.GONE);
		refreshStateImageView.setVisibility(View.VISIBLE);
		if (refreshResult == SUCCEED)
		{
			refreshStateTextView.setText(R.string.refresh_succeed);
			refreshStateImageView.setImageResource(R.drawable.refresh_succeed);
		}
		else
		{
			refreshStateTextView.setText(R.string.refresh_fail);
			refreshStateImageView.setImageResource(R.drawable.refresh_failed);
		}
		finishAfterResult();
	}

	/**
	 * 加载完毕: shows the result and slides the foot back. Harmless when no load runs.
	 *
	 * @param loadResult 0 成功, 其他 失败
	 */
	public void loadMoreFinish(int loadResult)
	{
		if (state != LOADING)
		{
			return;
		}
		loadingView.setVisibility(View.GONE);
		loadStateImageView.setVisibility(View.VISIBLE);
		if (loadResult == SUCCEED)
		{
			loadStateTextView.setText(R.string.load_succeed);
			loadStateImageView.setImageResource(R.drawable.refresh_succeed);
		}
		else
		{
			loadStateTextView.setText(R.string.load_fail);
			loadStateImageView.setImageResource(R.drawable.refresh_failed);
		}
		finishAfterResult();
	}

	private void finishAfterResult()
	{
		state = DONE;
		if (pullDownY > 0 || pullUpY < 0)
		{
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					backToRest();
				}
			}, RESULT_SHOW_TIME);
		}
		else
		{
			changeState(INIT);
		}
	}

	/**
	 * Starts a load-more without a pull, for PullableListView's auto-load.
	 */
	void autoLoad()
	{
		if (state != INIT || refreshListener == null)
		{
			return;
		}
		pullUpY = -loadmoreDist;
		requestLayout();
		changeState(LOADING);
		refreshListener.onLoadMore(this);
	}

	private void changeState(int to)
	{
		state = to;
		switch (state)
		{
			case INIT:
				refreshStateImageView.setVisibility(View.GONE);
				refreshStateTextView.setText(R.string.pull_to_refresh);
				pullView.setRotation(0);
				pullView.setVisibility(View.VISIBLE);
				refreshingView.setVisibility(View.GONE);
				loadStateImageView.setVisibility(View.GONE);
				loadStateTextView.setText(R.string.pullup_to_load);
				pullUpView.setRotation(0);
				pullUpView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
				break;
			case RELEASE_TO_REFRESH:
				refreshStateTextView.setText(R.string.release_to_refresh);
				pullView.setRotation(180);
				break;
			case REFRESHING:
				pullView.setVisibility(View.GONE);
				refreshingView.setVisibility(View.VISIBLE);
				refreshStateTextView.setText(R.string.refreshing);
				break;
			case RELEASE_TO_LOAD:
				loadStateTextView.setText(R.string.release_to_load);
				pullUpView.setRotation(180);
				break;
			case LOADING:
				pullUpView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				loadStateTextView.setText(R.string.loading);
				break;
			default:
				break;
		}
	}

	/**
	 * Slides the head or foot back step by step: to its own height while refreshing or loading,
	 * to nothing otherwise, and then to the initial state.
	 */
	private void backToRest()
	{
		if (backing)
		{
			return;
		}
		backing = true;
		handler.post(backStep);
	}

	private final Runnable backStep = new Runnable()
	{
		@Override
		public void run()
		{
			// 回弹速度随距离变快
			float speed = 8 + (pullDownY + Math.abs(pullUpY)) / 10;
			// While refreshing or loading, the head or foot rests at its own height (or less, if
			// pushed back by hand); otherwise it goes away.
			float headRest = state == REFRESHING ? Math.min(pullDownY, refreshDist) : 0;
			float footRest = state == LOADING ? Math.max(pullUpY, -loadmoreDist) : 0;
			if (pullDownY > headRest)
			{
				pullDownY = Math.max(headRest, pullDownY - speed);
			}
			if (pullUpY < footRest)
			{
				pullUpY = Math.min(footRest, pullUpY + speed);
			}
			requestLayout();
			if (pullDownY == headRest && pullUpY == footRest)
			{
				backing = false;
				if (pullDownY == 0 && pullUpY == 0 && state != REFRESHING && state != LOADING)
				{
					changeState(INIT);
				}
			}
			else
			{
				handler.postDelayed(this, BACK_STEP_TIME);
			}
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		Pullable pullable = pullableView instanceof Pullable ? (Pullable) pullableView : null;
		switch (ev.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				handler.removeCallbacks(backStep);
				backing = false;
				ignoreMove = false;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				ignoreMove = true;
				break;
			case MotionEvent.ACTION_MOVE:
				boolean wasPulled = pullDownY > 0 || pullUpY < 0;
				float dy = ev.getY() - lastY;
				if (!ignoreMove && pullable != null)
				{
					// A pull, once begun, goes on either way; a new one starts in the finger's
					// direction (an empty list can be pulled both ways).
					if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && state != LOADING && pullable.canPullDown()))
					{
						// 下拉
						pullDownY = Math.max(0, pullDownY + dy / ratio);
					}
					else if (pullUpY < 0 || (dy < 0 && state != REFRESHING && pullable.canPullUp()))
					{
						// 上拉
						pullUpY = Math.min(0, pullUpY + dy / ratio);
					}
				}
				ignoreMove = false;
				lastY = ev.getY();
				// The ratio rises steeply as the pull nears the layout's height, which it never passes.
				float pulled = Math.min(pullDownY + Math.abs(pullUpY), getMeasuredHeight() * 0.95f);
				ratio = (float) (2 + 2 * Math.tan(Math.PI / 2 / Math.max(getMeasuredHeight(), 1) * pulled));
				if (wasPulled || pullDownY > 0 || pullUpY < 0)
				{
					requestLayout();
				}
				if (pullDownY > 0)
				{
					if (pullDownY <= refreshDist && (state == RELEASE_TO_REFRESH || state == DONE))
					{
						changeState(INIT);
					}
					if (pullDownY >= refreshDist && state == INIT)
					{
						changeState(RELEASE_TO_REFRESH);
					}
				}
				else if (pullUpY < 0)
				{
					if (-pullUpY <= loadmoreDist && (state == RELEASE_TO_LOAD || state == DONE))
					{
						changeState(INIT);
					}
					if (-pullUpY >= loadmoreDist && state == INIT)
					{
						changeState(RELEASE_TO_LOAD);
					}
				}
				else if (state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD || state == DONE)
				{
					changeState(INIT);
				}
				// 拉动中不让内容响应点击和长按
				if (pullDownY + Math.abs(pullUpY) > 8)
				{
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (state == RELEASE_TO_REFRESH)
				{
					changeState(REFRESHING);
					if (refreshListener != null)
					{
						refreshListener.onRefresh(this);
					}
				}
				else if (state == RELEASE_TO_LOAD)
				{
					changeState(LOADING);
					if (refreshListener != null)
					{
						refreshListener.onLoadMore(this);
					}
				}
				if (pullDownY > 0 || pullUpY < 0)
				{
					backToRest();
				}
				break;
			default:
				break;
		}
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int freeHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		if (pullableView != null)
		{
			pullableView.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		if (refreshView != null)
		{
			refreshView.measure(exactWidth, freeHeight);
			refreshDist = refreshView.getMeasuredHeight();
		}
		if (loadmoreView != null)
		{
			loadmoreView.measure(exactWidth, freeHeight);
			loadmoreDist = loadmoreView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		if (pullableView == null)
		{
			return;
		}
		int width = r - l;
		int top = (int) (pullDownY + pullUpY);
		refreshView.layout(0, top - refreshView.getMeasuredHeight(), width, top);
		pullableView.layout(0, top, width, top + pullableView.getMeasuredHeight());
		int bottom = top + pullableView.getMeasuredHeight();
		loadmoreView.layout(0, bottom, width, bottom + loadmoreView.getMeasuredHeight());
	}

	/**
	 * 刷新加载回调接口
	 */
	public interface RefreshListener
	{
		/**
		 * 刷新操作
		 */
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		/**
		 * 加载操作
		 */
		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
