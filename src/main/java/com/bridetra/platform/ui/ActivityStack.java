/*
 * Tracks the platform's open activities in one list so they can be finished together.
 */
package com.bridetra.platform.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台界面栈，登录或注册完成后一起关闭
 */
public class ActivityStack {
	private static ActivityStack mInstance;
	private final List<Activity> mActivities = new ArrayList<Activity>();

	public static synchronized ActivityStack getInstance() {
		if (mInstance == null) {
			mInstance = new ActivityStack();
		}
		return mInstance;
	}

	public void push(Activity activity) {
		// Pushing the same activity twice keeps a single entry.
		if (!mActivities.contains(activity)) {
			mActivities.add(activity);
		}
	}

	public void remove(Activity activity) {
		mActivities.remove(activity);
	}

	public void finishActivity(Activity activity) {
		mActivities.remove(activity);
		activity.finish();
	}

	public void finishAll() {
		// Works on a copy and empties the list first, so remove calls made while the activities
		// finish do not change the list being iterated.
		List<Activity> activities = new ArrayList<Activity>(mActivities);
		mActivities.clear();
		for (Activity activity : activities) {
			activity.finish();
		}
	}
}
