/*
 * Reports the most recently used package from system usage statistics and launches an activity by
 * package and class name, all through one shared instance.
 */
package app.bridge;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import strings.StringTable;

public class UsageMonitor {
	private Context context;
	private static UsageMonitor instance = null;
	private UsageMonitor(Context context) {
		this.context=context;
	}
	/**
	 * The first call's context is kept for the life of the instance; contexts passed later are
	 * ignored.
	 */
	public static UsageMonitor getInstance(Context context) {
		if (instance == null) {
			instance = new UsageMonitor(context);
		}
		return instance;
	}

	public String getForegroundPackage() {
		String result = null;
		final UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(StringTable.decode("",""));
		long endTime = System.currentTimeMillis();
		// The window reaches back 1,000,000 ms, about 16.7 minutes, queried in daily buckets.
		long beginTime = endTime - 1000*1000;
		List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, beginTime, endTime);

		if (usageStatsList != null && usageStatsList.size() > 0) {
			SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
			for (UsageStats usageStats : usageStatsList) {
				// Keyed by last-use time, so the last key names the most recent package; entries
				// with equal times overwrite, and the later one in the list wins.
				mySortedMap.put(usageStats.getLastTimeUsed(),usageStats);
			}
			if (mySortedMap != null && !mySortedMap.isEmpty()) {
				result= mySortedMap.get(mySortedMap.lastKey()).getPackageName();
			}
		}
		return result;
	}

	public void startComponent(String packageName,String cls) {
		Intent intent = new Intent();
		ComponentName component = new ComponentName(packageName, cls);
		intent.setComponent(component);
		// The intent sets no flags, so the stored context has to be one that can start activities
		// as it is.
		context.startActivity(intent);
	}
}
