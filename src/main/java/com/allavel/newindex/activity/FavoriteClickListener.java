/*
 * Toggles the current asset's favorite state on click. It reads the favorite button's label to
 * choose between cancel and add, then runs the matching task under a ProgressTask with its success
 * and error callbacks. Those callbacks rewrite the label, so the label is the only state this
 * listener consults.
 */
package com.allavel.newindex.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allavel.common.AppLog;
import com.allavel.common.model.Asset;
import com.allavel.common.task.ProgressTask;
import com.allavel.common.util.DeviceUtils;
import com.allavel.vodapp4tv.R;

final class FavoriteClickListener implements android.view.View.OnClickListener {
	FavoriteClickListener(AssetInfoBaseActivity activity)
    {
        this.activity = activity;
    }
	
	// inner class's outer reference
	final AssetInfoBaseActivity activity;
	
		public final void onClick(View view)
	    {
	        // With no asset loaded, the click does nothing, not even clearing the idle flag.
	        if(activity.asset != null)
	        {
	            activity.idle = false;
	            String deviceId = DeviceUtils.getDeviceId(activity.getApplicationContext());
	            Asset favorite = activity.asset;
	            ImageView favoriteImage = (ImageView)activity.findViewById(R.id.assetinfo_favorite_img);
	            TextView favoriteText = (TextView)activity.findViewById(R.id.assetinfo_favorite_tv);
	            // The callbacks need both views; if either is missing, no task is started.
	            if(favoriteText == null || favoriteImage == null)
	            {
	                AppLog.error(activity.tag, "view assetinfo_favorite_tv is null");
	                return;
	            }
	            ProgressTask task = new ProgressTask(activity.context);
	            // Example: after a successful add, the label is the cancel text, so this click
	            // cancels; after a cancel, it is an add label, so the next click adds.
	            if(favoriteText.getText().equals(activity.getString(R.string.label_favorited_cancle)))
	            {
	                // The cancel task takes an array, which here holds only the current asset.
	                Asset items[] = {
	                    favorite
	                };
	                task.setTask(new CancelFavoriteTask(FavoriteClickListener.this, items, deviceId));
	                task.setSuccessCallback(new CancelFavoriteCallback(FavoriteClickListener.this, favoriteText, favoriteImage));
	                task.setErrorCallback(new CancelFavoriteErrorCallback(FavoriteClickListener.this));
	                task.start();
	                return;
	            } else
	            {
	                task.setTask(new AddFavoriteTask(FavoriteClickListener.this, favorite, deviceId));
	                task.setSuccessCallback(new AddFavoriteCallback(FavoriteClickListener.this, favoriteText, favoriteImage));
	                task.setErrorCallback(new AddFavoriteErrorCallback(FavoriteClickListener.this));
	                task.start();
	                return;
	            }
	        } else
	        {
	            return;
	        }
	    }
}
