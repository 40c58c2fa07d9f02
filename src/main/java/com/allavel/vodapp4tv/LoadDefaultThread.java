package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.epg.EpgQueryHelper;
import com.allavel.common.model.SearchKeyword;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the search screen's default keywords and hands them to the screen (message 4; null obj
 * when the server can't be reached).
 */
final class LoadDefaultThread extends Thread {
	final SearchActivity activity;
	final Message msg;

	LoadDefaultThread(SearchActivity activity, Message msg) {
		this.activity = activity;
		this.msg = msg;
	}

	@Override
	public final void run() {
		List<SearchKeyword> keywords = EpgQueryHelper.getSearchKeywords(activity);
		msg.what = 4;
		msg.obj = keywords == null ? null : new ArrayList<SearchKeyword>(keywords);
		msg.sendToTarget();
	}
}
