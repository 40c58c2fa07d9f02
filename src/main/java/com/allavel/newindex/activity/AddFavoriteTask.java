package com.allavel.newindex.activity;

import android.content.Context;

import com.allavel.common.UserPrefs;
import com.allavel.common.cloud.CloudApi;
import com.allavel.common.model.Asset;
import com.allavel.common.service.ServiceController;
import com.allavel.common.task.BackgroundTask;
import com.allavel.common.util.ValueUtils;
import com.allavel.vodapp4tv.R;

final class AddFavoriteTask extends BackgroundTask {
	AddFavoriteTask(FavoriteClickListener parent, Asset item, String deviceId)
    {
        this.parent = parent;
        this.item = item;
        this.deviceId = deviceId;
    }
	
	// inner class's outer reference
	final FavoriteClickListener parent;
	
	final Asset item;
	final String deviceId;
	
	 /**
	  * Adds the favorite under the bound account when one is stored and flagged bound. Otherwise
	  * it uses the device id. The add uses the activity's context, not the task's.
	  */
	 @Override
	 public final int doInBackground(Context context)
	            throws Exception
	    {
	        ServiceController.prepare();
	        String mobile;
	        if(UserPrefs.getCloudUsername(parent.activity.getApplication()).length() > 0 && 
	        		UserPrefs.isCloudBound(parent.activity.getApplication()))
	        {
	            mobile = UserPrefs.getCloudUsername(parent.activity.getApplication());
	            int j = CloudApi.checkBinding(parent.activity.getApplication(), ValueUtils.asString(Long.valueOf(UserPrefs.getUserId(parent.activity.getApplication())), ""), mobile);
	            // 1 adds. 0 shows the unbind toast and reports false. Any other value (no answer)
	            // adds nothing and fails the task, so the failure toast shows.
	            if(j == 1)
	            {
	                ServiceController.addFavorite(parent.activity.context, parent.activity.getString(R.string.appcode), mobile, item);
	                putResult("result", Boolean.valueOf(true));
	            } else
	            if(j == 0)
	            {
	                parent.activity.runOnUiThread(new AddFavoriteUnbindToast(this, mobile));
	                putResult("result", Boolean.valueOf(false));
	            } else
	                throw new IllegalStateException("binding check answered " + j);
	        } else
	        {
	            ServiceController.addFavorite(parent.activity.context, parent.activity.getString(R.string.appcode), deviceId, item);
	            putResult("result", Boolean.valueOf(true));
	        }
	        return 0;
	    }

}
