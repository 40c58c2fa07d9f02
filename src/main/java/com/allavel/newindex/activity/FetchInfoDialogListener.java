/*
 * On the dialog button it runs a progress task showing the fetching-video-info message:
 * QueryItemTask looks up the stored item in the background, then the success or error callback
 * takes over. All three receive this listener and read its activity and item.
 */
package com.allavel.newindex.activity;

import android.content.DialogInterface;

import com.allavel.common.model.AssetItem;
import com.allavel.common.task.ProgressTask;
import com.allavel.vodapp4tv.R;

final class FetchInfoDialogListener implements DialogInterface.OnClickListener {

	FetchInfoDialogListener(AssetInfoActivity activity, AssetItem item) {
		this.activity = activity;
		this.item = item;
	}
	
	public final void onClick(DialogInterface dialog, int id) {
		ProgressTask task = new ProgressTask(activity.dialogContext);
		task.setMessage(activity.getString(R.string.get_videoinfo_ing));
		task.setTask(new QueryItemTask(this));
		task.setSuccessCallback(new FetchInfoSuccessCallback(this));
		task.setErrorCallback(new FetchInfoErrorCallback(this));
		task.start();
				
	}
	
	final AssetInfoActivity activity;
	final AssetItem item;
}
