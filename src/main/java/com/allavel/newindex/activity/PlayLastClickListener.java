/*
 * Handles the play-last button: it saves this asset's id as the last played asset, builds an item
 * with episode id 0 and reads the preferred source code for the asset. It then runs
 * LoadAssetListTask under a progress task whose success callback decides on playback.
 */
package com.allavel.newindex.activity;

import android.view.View;

import com.allavel.common.UserPrefs;
import com.allavel.common.model.AssetItem;
import com.allavel.common.task.ProgressTask;
import com.allavel.vodapp4tv.R;

final class PlayLastClickListener implements View.OnClickListener {
	
	PlayLastClickListener(AssetInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		try {
			UserPrefs.putString(activity.getApplication(),activity.getString(R.string.lastplayassetitem), 
					String.valueOf(activity.getDetail().getAssetId()));
			AssetItem item = new AssetItem(activity.getDetail().getType(), 
					activity.getDetail().getAssetId(),0, 
					activity.getDetail().getExtra(), null);
			String resourceCode = UserPrefs.getPrioritySourceCode(activity.getApplication(),
					activity.getString(R.string.setting_priority_resourcecode), 
					activity.getDetail().getAssetId()+"");
			
			ProgressTask task = new ProgressTask(activity.dialogContext);
			// The loading message is set only when no source is preferred or the source is "letv".
			if (resourceCode.length() == 0 || resourceCode.equals("letv")) {
				task.setMessage(activity.getResources().getString(R.string.get_video_ing));
			}
			task.setTask(new LoadAssetListTask(this));
			task.setSuccessCallback(new PlayResourceCallback(this, resourceCode, item));
			task.setErrorCallback(new PlayErrorCallback(this));
			task.start();

			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	final AssetInfoActivity activity;
}
