/*
 * Counts activity lifecycle events in static counters that every registered instance shares, so
 * foreground state can be read from anywhere through isForeground.
 */
package app.bridge;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import strings.StringTable;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

	/**
	 * Counters only grow; comparing a pair of them tells whether any activity sits between the two
	 * matching events.
	 */
	private static int startedCount = 0, stoppedCount = 0, resumedCount = 0, pausedCount = 0;

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

	}

	@Override
	public void onActivityStarted(Activity activity) {
		startedCount++;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		resumedCount++;
	}

	@Override
	public void onActivityPaused(Activity activity) {
		pausedCount++;
		Log.w(StringTable.decode("", ""), StringTable.decode("", "") + (resumedCount > pausedCount));
	}

	@Override
	public void onActivityStopped(Activity activity) {
		stoppedCount++;
		Log.w(StringTable.decode("", ""), StringTable.decode("", "") + (startedCount > stoppedCount));
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		Log.w(StringTable.decode("", ""), StringTable.decode("", ""));
	}

	public static boolean isForeground() {

		// True while at least one activity has resumed without pausing, e.g. resume A, pause A,
		// resume B gives 2 > 1.
		return resumedCount > pausedCount;
	}
}
