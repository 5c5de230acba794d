package com.mellerex.transporttruck.activity.affairs.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码页长时间无操作时自动关闭: the screen finishes five minutes after the last onActivity.
 */
public final class InactivityTimer
{
	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finishTask;

	public InactivityTimer(final Activity activity)
	{
		finishTask = new Runnable()
		{
			@Override
			public void run()
			{
				activity.finish();
			}
		};
		onActivity();
	}

	/**
	 * 有操作: the five minutes start again
	 */
	public void onActivity()
	{
		handler.removeCallbacks(finishTask);
		handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
	}

	public void shutdown()
	{
		handler.removeCallbacks(finishTask);
	}
}
