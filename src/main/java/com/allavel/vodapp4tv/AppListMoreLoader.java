package com.allavel.vodapp4tv;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.allavel.common.model.AppItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the chosen apps, in the order they were saved, leaving out those no longer installed,
 * and hands them to the screen's handler (2).
 */
final class AppListMoreLoader implements Runnable {
	final MainAppListMoreActivity activity;

	AppListMoreLoader(MainAppListMoreActivity activity) {
		this.activity = activity;
	}

	/** The saved choice: each chosen app's id in bars, "|a||b|". */
	static String selectedIds(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(AppConstants.SELECTED_APPS_KEY, "");
	}

	@Override
	public void run() {
		PackageManager pm = activity.getPackageManager();
		List<AppItem> items = new ArrayList<AppItem>();
		for (String id : selectedIds(activity).split("\\|")) {
			if (id.length() == 0) {
				continue;
			}
			try {
				ApplicationInfo info = pm.getApplicationInfo(id, 0);
				items.add(new AppItem(id, pm.getApplicationLabel(info).toString(), 1, 0, null,
						pm.getApplicationIcon(info), 1));
			} catch (PackageManager.NameNotFoundException e) {
				// uninstalled since it was chosen
			}
		}
		activity.myHandler.obtainMessage(2, items).sendToTarget();
	}
}
