/*
 * Process-wide registry of activities, reached through a lazily created singleton, so that they
 * can be finished together.
 */
package com.mellerex.transporttruck.util;

import android.app.Activity;

import com.mellerex.transporttruck.activity.LoginActivity;

import java.util.Stack;

public class ActivityStack {
	private static Stack<Activity> activityStack;// 存放activity的堆栈
	private static ActivityStack instance;

	private ActivityStack() {
	}

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	/**
	 * Requires addActivity to have run at least once, since the stack is created only there.
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activity.finish();
			activityStack.remove(activity);
		}
	}

	public void addActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	public void finishAllActivities() {
		for (Activity activity : activityStack) {
			// LoginActivity instances are left running, and finished activities stay in the stack.
			if(!(activity instanceof LoginActivity)) activity.finish();			
		}
	}
}
