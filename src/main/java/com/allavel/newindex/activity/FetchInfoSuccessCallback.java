package com.allavel.newindex.activity;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.model.AssetItem;
import com.allavel.common.task.SuccessCallback;

import java.util.Map;

/**
 * Plays the episode as the service describes it (QueryItemTask's "assetItem"); says so when
 * the service does not know it.
 */
final class FetchInfoSuccessCallback extends SuccessCallback {

	FetchInfoSuccessCallback(FetchInfoDialogListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onSuccess(Context ctx, Map<String, Object> result) {
		AssetItem item = (AssetItem) result.get("assetItem");
		if (item == null) {
			Toast.makeText(parent.activity.dialogContext, "无法获取视频信息", Toast.LENGTH_LONG).show();
		} else {
			parent.activity.playItem(item, null, 0);
		}
	}

	final FetchInfoDialogListener parent;
}
