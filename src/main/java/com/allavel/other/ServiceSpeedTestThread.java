/*
 * Measures each service entrance in turn on its own thread and refreshes the list after each one.
 * For every entrance, it resolves a test URL, takes ServiceEntranceManager's average measurement,
 * rounds it, and stores it with a status. The loop stops before the next entry once
 * activity.cancelled is true. List refreshes are posted to the UI thread.
 */
package com.allavel.other;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.allavel.common.AppLog;
import com.allavel.common.ServiceEntranceManager;
import com.allavel.vodapp4tv.R;


final class ServiceSpeedTestThread extends Thread {
	final SettingDetailActivity activity;
	final ListView listView;

	ServiceSpeedTestThread(SettingDetailActivity settingDetailActivity,
			ListView lv) {
		this.activity = settingDetailActivity;
		this.listView = lv;
	}

	public final void run() {
		super.run();
		// cancelled is checked only between entries, so an entry already being measured finishes
		// first.
		for (int i = 0; i < activity.serviceEntrances.size(); i++) {
			if (activity.cancelled) {
				break;
			}
			ServiceEntranceManager.Entrance entry = activity.serviceEntrances.get(i);
			// The first entry falls back to the default entrance when it has no address
			String buffer = (i != 0 || (entry.getUrl() != null && entry.getUrl()
					.trim().length() != 0)) ? entry.getUrl() : activity.self
					.getString(R.string.setting_entrance_default);
			// The return value of getInstance is discarded; resolveTestUrl and measureAverage are
			// called statically.
			ServiceEntranceManager.getInstance(this.activity.getApplication());
			String c = ServiceEntranceManager.resolveTestUrl(buffer.toString());
			ServiceEntranceManager.getInstance(this.activity.getApplication());
			double average = ServiceEntranceManager.measureAverage(c);
			// Rounds to two decimals, e.g. 3.14159 becomes 3.14.
			double avg = Math.round(average * 100) / 100.0;
			AppLog.debug("SettingDetailActivity", "average================" + avg);
			entry.setAverage(avg);
			// A positive average sets status 2, and zero or below sets -1. Example: 0.004 becomes
			// round(0.4) / 100.0 = 0.0, so that entry gets -1.
			if (avg > 0) {
				entry.setStatus(2);
			} else {
				entry.setStatus(-1);
			}

			// Entries were changed in place, so the adapter only needs notifyDataSetChanged, which
			// must run on the UI thread.
			activity.runOnUiThread(new Runnable() {
				@SuppressWarnings("unchecked")
				public final void run() {
					ArrayAdapter arrayAdpater = (ArrayAdapter) listView
							.getAdapter();
					if (arrayAdpater != null) {
						arrayAdpater.notifyDataSetChanged();
					}
				}
			});
		}
	}
}
