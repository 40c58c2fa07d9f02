/*
 * Stand-in for Umeng's analytics SDK (com.umeng.analytics.MobclickAgent), which is an Android
 * library not to be had here: it records nothing and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

	private MobclickAgent() {
	}

	/** Would count the event with its label; does nothing. */
	public static void onEvent(Context context, String eventId, String label) {
	}
}
