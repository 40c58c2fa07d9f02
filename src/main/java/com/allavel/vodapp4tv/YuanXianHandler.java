package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.AssetListResult;

/**
 * The theatre list's UI thread side: 1 a first page replaces the grid, 0 a next page is appended,
 * -1 the load failed.
 */
final class YuanXianHandler extends Handler {
	final YuanXianActivity activity;

	YuanXianHandler(YuanXianActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == -1) {
			Toast.makeText(activity, activity.getString(R.string.network_problem), Toast.LENGTH_SHORT).show();
			return;
		}
		if (msg.what == 1) {
			activity.adapter.clear();
		}
		AssetListResult result = (AssetListResult) msg.obj;
		activity.totalCount = result.getTotalCount();
		activity.adapter.addAll(result.getItems());
		activity.adapter.notifyDataSetChanged();
	}
}
