package com.allavel.vodapp4tv;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 赞 on the World Cup screen: the current clip is liked once per channel; VoteThread sends the
 * like and ApplaudRunnable marks it (in the KSNewsActivity_vote prefs) and shows the count.
 */
final class WorldCupRef implements View.OnClickListener {
	final WorldCupActivity activity;

	WorldCupRef(WorldCupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.currentItem == null || activity.listInfo == null) {
			return;
		}
		String key = activity.listInfo.getId() + "_" + activity.currentItem.getId();
		if (activity.getSharedPreferences("com.allavel.kanba4tv.KSNewsActivity_vote", Context.MODE_PRIVATE).getBoolean(key, false)) {
			activity.showToast("您已经赞过了");
			return;
		}
		new VoteThread(this, (TextView) activity.findViewById(R.id.zan_total_tv)).start();
	}
}
