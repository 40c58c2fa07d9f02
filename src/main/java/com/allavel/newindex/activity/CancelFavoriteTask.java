package com.allavel.newindex.activity;

import android.content.Context;

import com.allavel.common.UserManager;
import com.allavel.common.UserPrefs;
import com.allavel.common.cloud.CloudApi;
import com.allavel.common.entity.FavoriteItem;
import com.allavel.common.service.ServiceController;
import com.allavel.common.task.BackgroundTask;
import com.allavel.common.util.ConvertUtils;
import com.allavel.vodapp4tv.R;

final class CancelFavoriteTask extends BackgroundTask {
	CancelFavoriteTask(FavoriteClickListener favoriteclicklistener, FavoriteItem favoriteitems[], String s)
    {
        parent = favoriteclicklistener;
        items = favoriteitems;
        path = s;
    }
	
	// inner class's outer reference
	final FavoriteClickListener parent;
	
	final FavoriteItem items[];
	final String path;
	
	/**
	 * Removes the favorite under the bound account when one is stored and flagged bound. Otherwise
	 * it removes it under the device id held in path.
	 */
	@Override
	public final int doInBackground(Context context) throws Exception
	{
	    ServiceController.prepare();
	    String mobile;
	    if(UserPrefs.getBoundAccount(parent.activity.getApplication()).length() > 0 && 
	    		UserPrefs.isAccountBound(parent.activity.getApplication()))
	    {
	        mobile = UserPrefs.getBoundAccount(parent.activity.getApplication());
	        int j = CloudApi.checkBinding(parent.activity.getApplication(), ConvertUtils.asString(Long.valueOf(UserManager.getUserId(parent.activity.getApplication())), ""), mobile);
	        // 1 means the binding is confirmed, so remove. 0 means it is gone: show a toast on the
	        // UI thread and report false. Any other value removes nothing and puts no result.
	        if(j == 1)
	        {
	            ServiceController.removeFavorites(context, parent.activity.getString(R.string.appcode), mobile, items);
	            putResult("result", Boolean.valueOf(true));
	        } else
	        if(j == 0)
	        {
	            parent.activity.runOnUiThread(new CancelFavoriteUnbindToast(this, mobile));
	            putResult("result", Boolean.valueOf(false));
	        }
	    } else
	    {
	        ServiceController.removeFavorites(context, parent.activity.getString(R.string.appcode), path, items);
	        putResult("result", Boolean.valueOf(true));
	    }
	    return 0;
	}	

}
