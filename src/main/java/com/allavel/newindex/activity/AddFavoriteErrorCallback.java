/*
 * Shows a retry toast when the add-favorite task fails, for example when the binding check answers
 * neither 1 nor 0. The button is left as it was.
 */
package com.allavel.newindex.activity;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.task.ErrorCallback;

final class AddFavoriteErrorCallback extends ErrorCallback {
	AddFavoriteErrorCallback(FavoriteClickListener parent)
    {
        this.parent = parent;
    }
	
	// inner class's outer reference
	final FavoriteClickListener parent;
	
	@Override
	public final void onError(Context context, Exception exception)
    {
        // Asset type 11, 13 or 15 with finish state 0 picks the first message; the other favorite
        // callbacks use the same test.
        if((parent.activity.getCurrentAsset().getAssetType() == 11 || parent.activity.getCurrentAsset().getAssetType() == 13 || parent.activity.getCurrentAsset().getAssetType() == 15) && parent.activity.getCurrentAsset().getFinishState() == 0)
        {
            Toast toast = Toast.makeText(parent.activity.context, "加入追剧列表失败,请重试", Toast.LENGTH_SHORT);
            toast.show();
        } else
        {
            Toast toast = Toast.makeText(parent.activity.context, "加入收藏列表失败,请重试", Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
