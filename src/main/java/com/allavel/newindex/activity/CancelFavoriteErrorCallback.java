/*
 * Shows a retry toast when the cancel-favorite task fails. The button keeps its cancel label, so
 * another click retries the cancel.
 */
package com.allavel.newindex.activity;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.task.ErrorCallback;

final class CancelFavoriteErrorCallback extends ErrorCallback {
	CancelFavoriteErrorCallback(FavoriteClickListener parent)
    {
        this.parent = parent;
    }
	
	// inner class's outer reference
	final FavoriteClickListener parent;
	
	@Override
	public final void onError(Context context, Exception exception)
    {
        // Asset type 11, 13 or 15 with finish state 0 selects the first message, the same test the
        // success callback uses to pick its label.
        if((parent.activity.getCurrentAsset().getAssetType() == 11 || parent.activity.getCurrentAsset().getAssetType() == 13 || parent.activity.getCurrentAsset().getAssetType() == 15) && parent.activity.getCurrentAsset().getFinishState() == 0)
        {
            Toast toast = Toast.makeText(parent.activity.context, "取消追剧失败,请重试!", Toast.LENGTH_SHORT);
            toast.show();
        } else
        {
            Toast toast = Toast.makeText(parent.activity.context, "取消收藏失败,请重试!", Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
