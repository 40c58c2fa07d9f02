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
	
		/**
		 * Toggles the favorite state of the current asset. The click does nothing when no asset is
		 * loaded.
		 */
		public final void onClick(View view)
	    {
	        if(activity.asset != null)
	        {
	            activity.idle = false;
	            // The device id goes to both tasks and is used as the account key when no bound
	            // account is stored.
	            String s = DeviceUtils.getDeviceId(activity.getApplicationContext());
	            Asset favoriteitem = activity.asset;
	            ImageView imageview = (ImageView)activity.findViewById(R.id.assetinfo_favorite_img);
	            TextView textview = (TextView)activity.findViewById(R.id.assetinfo_favorite_tv);
	            // The callbacks update both views, so without them the click is dropped after
	            // logging. idle has already been cleared by then.
	            if(textview == null || imageview == null)
	            {
	                AppLog.error(activity.tag, "view assetinfo_favorite_tv is null");
	                return;
	            }
	            ProgressTask progresstask = new ProgressTask(activity.context);
	            // The button text holds the state. The cancel label means the asset is already a
	            // favorite, so this click removes it. Any other text adds it.
	            if(textview.getText().equals(activity.getString(R.string.label_favorited_cancle)))
	            {
	                Asset items[] = {
	                    favoriteitem
	                };
	                // Cancel takes an array of items, while add takes a single item.
	                progresstask.setTask(new CancelFavoriteTask(FavoriteClickListener.this, items, s));
	                progresstask.setSuccessCallback(new CancelFavoriteCallback(FavoriteClickListener.this, textview, imageview));
	                progresstask.setErrorCallback(new CancelFavoriteErrorCallback(FavoriteClickListener.this));
	                progresstask.start();
	                return;
	            } else
	            {
	                progresstask.setTask(new AddFavoriteTask(FavoriteClickListener.this, favoriteitem, s));
	                progresstask.setSuccessCallback(new AddFavoriteCallback(FavoriteClickListener.this, textview, imageview));
	                progresstask.setErrorCallback(new AddFavoriteErrorCallback(FavoriteClickListener.this));
	                progresstask.start();
	                return;
	            }
	        } else
	        {
	            return;
	        }
	    }
}
