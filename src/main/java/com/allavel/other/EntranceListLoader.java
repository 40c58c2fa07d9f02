/*
 * Runnable that loads the service entrance list into activity.serviceEntrances and looks for the
 * entrance whose key matches the stored entry URL. For a match it posts message 0 with that
 * entrance's name, which SettingDetailHandler writes into the entrance value text.
 */
package com.allavel.other;

import android.os.Message;

import com.allavel.common.ServiceEntranceManager;
import com.allavel.common.UserPrefs;

final class EntranceListLoader implements Runnable {

	EntranceListLoader(SettingDetailActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		String entryKey = UserPrefs.getEntryUrl(activity.getApplication());
		activity.serviceEntrances = ServiceEntranceManager.getInstance(activity.getApplication()).getEntrances();
		// Each matching entrance posts its own message, so duplicate keys cause several updates
		// and the last one stays on screen; when nothing matches, nothing is posted.
		for (int i = 0; i < activity.serviceEntrances.size(); i++) {
			ServiceEntranceManager.Entrance entrance = activity.serviceEntrances.get(i);
			if (entryKey.equals(entrance.getKey())) {
				Message message = activity.handler.obtainMessage();
				message.what = 0;
				message.obj = entrance.getName();
				message.sendToTarget();
			}
		}

	}

	private SettingDetailActivity activity;
}
