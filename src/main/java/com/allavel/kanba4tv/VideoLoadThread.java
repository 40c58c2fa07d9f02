package com.allavel.kanba4tv;

import java.util.ArrayList;

/**
 * Loads one channel's video posts and adds them to the screen as a row.
 */
final class VideoLoadThread extends Thread {
	final Kanba4tvActivity activity;
	final int index;

	VideoLoadThread(Kanba4tvActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void run() {
		ArrayList<Kanba4tvActivity.VideoGroup> groups = new ArrayList<Kanba4tvActivity.VideoGroup>();
		Kanba4tvActivity.VideoGroup group = DataLoadThread.loadGroup(activity, index);
		if (group != null) {
			groups.add(group);
		}
		activity.handler.obtainMessage(groups.isEmpty() ? -1 : 0, 0, 0, groups).sendToTarget();
	}
}
