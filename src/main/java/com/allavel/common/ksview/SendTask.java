package com.allavel.common.ksview;

import android.content.Context;
import android.content.Intent;

import com.allavel.common.model.VideoPost;
import com.allavel.common.task.BackgroundTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a post to the Kanba player: extra "playlist" is the row's posts, "position" the post's
 * place in it.
 */
final class SendTask extends BackgroundTask {
	/** The Kanba player (videoplayer.VideoPlayer4KanbaActivity). */
	static final String PLAYER = "com.allavel.videoplayer.VideoPlayer4KanbaActivity";

	final MyScrollview scrollView;
	final VideoPost item;
	final List<VideoPost> itemList;

	SendTask(MyScrollview scrollView, VideoPost item, List<VideoPost> itemList) {
		this.scrollView = scrollView;
		this.item = item;
		this.itemList = itemList;
	}

	@Override
	public int doInBackground(Context context) throws Exception {
		Intent intent = new Intent();
		intent.setClassName(context, PLAYER);
		intent.putExtra("playlist", new ArrayList<VideoPost>(itemList));
		intent.putExtra("position", itemList.indexOf(item));
		context.startActivity(intent);
		return 0;
	}
}
