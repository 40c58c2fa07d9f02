/*
 * Handles the confirm button of the download dialog. Without usable storage, it posts what 4 to
 * the activity's handler to get an error toast. Otherwise it stores "1" under
 * firstsetting_mediafiledir and starts downloading the item to the given path.
 */
package com.allavel.newindex.activity;

import android.content.DialogInterface;
import android.os.Message;

import com.allavel.common.UserPrefs;
import com.allavel.common.entity.MediaItem;

final class ConfirmDownloadClickListener implements android.content.DialogInterface.OnClickListener {
	ConfirmDownloadClickListener(AssetInfoBaseActivity activity, MediaItem item, String path)
    {
        this.activity = activity;
        this.item = item;
        this.path = path;
    }
	
	// inner class's outer reference
	final AssetInfoBaseActivity activity;
	
	final MediaItem item;
	final String path;
	
	public final void onClick(DialogInterface dialog, int which)
    {
        if(!UserPrefs.isStorageAvailable())
        {
            // Message.obtain ties the message to this handler, so sendToTarget needs no handler
            // argument.
            Message message1 = Message.obtain(activity.handler);
            message1.what = 4;
            message1.sendToTarget();
        } else
        {
            UserPrefs.putString(activity, "firstsetting_mediafiledir", "1");
            activity.startDownload(item, path);
        }
    }
}
