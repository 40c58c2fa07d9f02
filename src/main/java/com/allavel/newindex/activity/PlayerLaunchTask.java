/*
 * Background task that starts the video player for one episode. It takes the asset id and type
 * from the activity's asset; the name, poster, total and finished flag from its detail; and the
 * item's id, index and show time. It puts these, with the source code and break-point flag, into
 * an Intent and starts the player.
 */
package com.allavel.newindex.activity;

import android.content.Context;
import android.content.Intent;

import com.allavel.common.UserPrefs;
import com.allavel.common.model.AssetItem;
import com.allavel.common.task.BackgroundTask;
import com.allavel.common.util.ValueUtils;
import com.allavel.videoplayer.VideoPlayerSWActivity;
import com.allavel.videoplayer.VideoPlayerV4Activity;

final class PlayerLaunchTask extends BackgroundTask {
	
	PlayerLaunchTask(AssetInfoBaseActivity activity, AssetItem assetItem, String resourceCode, int showBreakPointDialog) {
		this.activity = activity;
		this.assetItem = assetItem;
		this.resourceCode = resourceCode;
		this.showBreakPointDialog = showBreakPointDialog;
	}
	
	@Override
	public int doInBackground(Context ctx) throws Exception {
		
		long assetId = activity.asset.getAssetId();
		int assetType = ValueUtils.intValue(activity.asset.getType(), 0);
		long itemId = assetItem.getItemId();
		long idx = assetItem.getIdx();
		String assetName =  activity.getDetail().getAssetName();
		String showtime = assetItem.getShowTime();
		Intent newIntent = new Intent();
		// The SW player is used only when soft decoding is set. Otherwise the V4 player is used.
		if (!UserPrefs.isSoftDecode(activity.getApplication())) {
			newIntent.setClass(ctx, VideoPlayerV4Activity.class);
		} else {
			newIntent.setClass(ctx, VideoPlayerSWActivity.class);  
		}
		newIntent.putExtra("assetName", assetName);
		newIntent.putExtra("smallphoto", activity.getDetail().getSmallPhoto());
		// assetId, itemId and idx go in as long extras, and assetType and the break-point flag as
		// int extras, so the player must read each with the matching getter.
		newIntent.putExtra("assetId", assetId);
		newIntent.putExtra("assetType", assetType);
		newIntent.putExtra("itemId", itemId);
		newIntent.putExtra("idx", idx);
		newIntent.putExtra("showtime", showtime);
		newIntent.putExtra("isOnline", true);
		newIntent.putExtra("resourceCode", resourceCode);
		newIntent.putExtra("assetItem", assetItem);
		newIntent.putExtra("assetTotal", activity.getDetail().getAssetTotal());
		// Every detail type except 10 asks for automatic play of the next episode; for type 10 the
		// extra is simply absent.
		if (10 != activity.getDetail().getType()){
			// 设为连续播放
			newIntent.putExtra("needAutoPlayNext", true);
		}
		newIntent.putExtra("isShowBreakPointPlayDialog", showBreakPointDialog);
		newIntent.putExtra("isFinish", activity.getDetail().isFinish());
		activity.startActivity(newIntent);
		return 0;
	}
	
	final AssetInfoBaseActivity activity;
	final AssetItem assetItem;
	final String resourceCode;
	final int showBreakPointDialog;
}
