/*
 * Fetches the comment list of one asset on a background thread and reports it to the activity's
 * handler. It posts message 99 first, builds the URL by putting the asset id in place of
 * {assetid}, then blocks on the query. On success it sets playPosition, commentCount and
 * currentVoteAssetId and posts 110 with the list; on a null result it zeroes playPosition and
 * posts -110.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.os.Message;
import android.widget.GridView;

import java.util.List;

import com.allavel.common.model.Asset;
import com.allavel.common.model.AssetComment;
import com.allavel.common.epg.EpgQueryHelper;
import com.allavel.common.util.UrlUtils;

final class AssetLoader extends Thread {
    final AssetListActivity activity;
    final Asset asset;
    AssetLoader(AssetListActivity activity, Asset asset) {
        this.activity = activity;
        this.asset = asset;
    }

	@Override
	public final void run() {
		super.run();

		Message message = activity.handler.obtainMessage();
		message.what = 99;
		message.sendToTarget();
		
		String playUrl = UrlUtils.replace(AppConfig.commentListUrl, "{assetid}", String.valueOf(asset.getAssetId()));
		Context ctx = activity.context;
		List<AssetComment> results = EpgQueryHelper.getAssetVotes(playUrl);
		try {
			GridView gv = (GridView) activity
					.findViewById(R.id.assetlist_gv);
			// If the focused grid's selection has moved to another asset, or is null, the result
			// is stale and the thread ends without posting anything; a selection that is not an
			// Asset does not stop it.
			if (gv!=null && gv.isFocused() && gv.getAdapter().getCount() > 0) {
				Object obj = gv.getSelectedItem();
				if (obj == null)
					return;
			
				if (obj instanceof Asset) {
					Asset tmp = (Asset) obj;
			
					if (asset.getAssetId() != tmp.getAssetId()) {
						return;
					}
				}

			}
		} catch (Exception e) {
			// Errors while reading the grid are only logged, and the result is still reported.
			e.printStackTrace();
		}
		if (results == null) {
			Message msg_LoadingFail = activity.handler.obtainMessage();
			activity.playPosition = 0;
			msg_LoadingFail.what = -110;
			msg_LoadingFail.sendToTarget();
		} else {
			Message msg_LoadingFinish = activity.handler.obtainMessage();
			msg_LoadingFinish.obj = results;
			activity.playPosition = asset.getPlayPosition();
			msg_LoadingFinish.what = 110;
			activity.commentCount = results.isEmpty() ? 0 : results.get(0).getTotalCount();
			activity.currentVoteAssetId = asset.getAssetId();
			msg_LoadingFinish.sendToTarget();
		}
	}
};
