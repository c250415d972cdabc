package com.galtenex.scan.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stack of open activities so that screens can close the others or leave the app.
 */
public class MyApplication {
	private static MyApplication instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	private MyApplication() {
	}

	public static synchronized MyApplication getAppManager() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		for (Activity open : new ArrayList<Activity>(activities)) {
			if (open.isFinishing()) {
				activities.remove(open);
			}
		}
		activities.remove(activity);
		activities.add(activity);
	}

	/** Finishes every open activity except those of the class kept. */
	public void finishAllActivity(Class<?> keep) {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!keep.isInstance(activity)) {
				finish(activity);
			}
		}
	}

	/** Finishes every open activity, the home screen too. */
	public void finishAllActivityIncludeHome() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			finish(activity);
		}
	}

	public void AppExit(Context context) {
		finishAllActivityIncludeHome();
	}

	private void finish(Activity activity) {
		activities.remove(activity);
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}
}
