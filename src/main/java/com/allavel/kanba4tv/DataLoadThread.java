package com.allavel.kanba4tv;

import com.allavel.common.model.VideoPost;

import java.util.ArrayList;

/**
 * Loads every channel's video posts (channel i is search type i + 1) and hands the non-empty
 * channels, as rows, to the screen's handler; mode is the scroll view's mode (0 adds, 1 starts
 * over).
 */
final class DataLoadThread extends Thread {
	final Kanba4tvActivity activity;
	final int mode;

	DataLoadThread(Kanba4tvActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void run() {
		ArrayList<Kanba4tvActivity.VideoGroup> groups = new ArrayList<Kanba4tvActivity.VideoGroup>();
		for (int i = 0; i < activity.menuNames.length; i++) {
			Kanba4tvActivity.VideoGroup group = loadGroup(activity, i);
			if (group != null) {
				groups.add(group);
			}
		}
		activity.handler.obtainMessage(groups.isEmpty() ? -1 : 0, mode, 0, groups).sendToTarget();
	}

	/** Channel index's row, or null when it has no posts. */
	static Kanba4tvActivity.VideoGroup loadGroup(Kanba4tvActivity activity, int index) {
		ArrayList<VideoPost> items = activity.searchWeiboVideos(index + 1);
		if (items == null || items.isEmpty()) {
			return null;
		}
		Kanba4tvActivity.VideoGroup group = activity.new VideoGroup();
		group.setName(activity.menuNames[index]);
		group.setItems(items);
		return group;
	}
}
