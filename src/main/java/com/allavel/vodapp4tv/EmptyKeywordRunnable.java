package com.allavel.vodapp4tv;

import android.widget.Toast;

/**
 * Tells the user to type initials first (the search button with nothing typed).
 */
final class EmptyKeywordRunnable implements Runnable {
	final SearchActivity activity;

	EmptyKeywordRunnable(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Toast.makeText(activity, "请输入搜索内容", Toast.LENGTH_SHORT).show();
	}
}
