package com.allavel.newindex.activity;

import android.content.Context;

import com.allavel.common.UserPrefs;
import com.allavel.common.cloud.CloudApi;
import com.allavel.common.model.Asset;
import com.allavel.common.service.ServiceController;
import com.allavel.common.task.BackgroundTask;
import com.allavel.common.util.ValueUtils;
import com.allavel.vodapp4tv.R;

final class CancelFavoriteTask extends BackgroundTask {
	CancelFavoriteTask(FavoriteClickListener parent, Asset items[], String deviceId)
    {
        this.parent = parent;
        this.items = items;
        this.deviceId = deviceId;
    }
	
	// inner class's outer reference
	final FavoriteClickListener parent;
	
	final Asset items[];
	final String deviceId;
	
	/**
	 * Removes the favorite under the bound account when one is stored and flagged bound. Otherwise
	 * it removes it under the device id.
	 */
	@Override
	public final int doInBackground(Context context) throws Exception
	{
	    ServiceController.prepare();
	    String mobile;
	    if(UserPrefs.getCloudUsername(parent.activity.getApplication()).length() > 0 && 
	    		UserPrefs.isCloudBound(parent.activity.getApplication()))
	    {
	        mobile = UserPrefs.getCloudUsername(parent.activity.getApplication());
	        int j = CloudApi.checkBinding(parent.activity.getApplication(), ValueUtils.asString(Long.valueOf(UserPrefs.getUserId(parent.activity.getApplication())), ""), mobile);
	        // 1 means the binding is confirmed, so remove. 0 means it is gone: show a toast on the
	        // UI thread and report false. Any other value (no answer) removes nothing and fails the
	        // task, so the failure toast shows.
	        if(j == 1)
	        {
	            ServiceController.deleteFavorites(context, parent.activity.getString(R.string.appcode), mobile, items);
	            putResult("result", Boolean.valueOf(true));
	        } else
	        if(j == 0)
	        {
	            parent.activity.runOnUiThread(new CancelFavoriteUnbindToast(this, mobile));
	            putResult("result", Boolean.valueOf(false));
	        } else
	            throw new IllegalStateException("binding check answered " + j);
	    } else
	    {
	        ServiceController.deleteFavorites(context, parent.activity.getString(R.string.appcode), deviceId, items);
	        putResult("result", Boolean.valueOf(true));
	    }
	    return 0;
	}	

}
