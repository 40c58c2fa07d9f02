/*
 * Loads favorites off the UI thread and posts each view change through runOnUiThread in order. The
 * no-result hint is cleared first; a bound account then gets the account label, after an empty
 * grid when showLoading is set; next come the loading panel when showLoading is set, and finally
 * the hide step. The user key is the device id unless a bound cloud username is saved. With
 * showLoading it also syncs favorites before refreshFavoriteData.
 */
package com.allavel.vodapp4tv;

import android.widget.RelativeLayout;

import com.allavel.common.UserPrefs;
import com.allavel.common.cloud.CloudApi;
import com.allavel.common.service.ServiceController;
import com.allavel.common.util.DeviceUtils;
import com.allavel.common.util.ValueUtils;

final class LoadFavoritesTask implements Runnable {

    final FavoriteActivity activity;
    boolean showLoading;


    LoadFavoritesTask(FavoriteActivity activity, boolean showLoading) {
        this.activity = activity;
        this.showLoading = showLoading;
    }

    @SuppressWarnings("deprecation")
	public final void run() {
        activity.runOnUiThread(new UpdateTotalTextTask(this));
        RelativeLayout loadingRl = (RelativeLayout)activity.findViewById(R.id.loading_rl);
    	
    	int cloudUserBindStatus = 0;
        String username = DeviceUtils.getDeviceId(activity.getApplication());
        // CloudUserInfoTask receives the raw binding status, but the cloud username is used below
        // whatever that status is.
        if ( UserPrefs.getCloudUsername(activity.getApplication()).length() > 0 && UserPrefs.isCloudBound(activity.getApplication()) ){
            username = UserPrefs.getCloudUsername(activity.getApplication());
            if ( showLoading )
            	activity.runOnUiThread(new SetAdapterTask(this, loadingRl));
    		cloudUserBindStatus = CloudApi.checkBinding(activity.getApplication(), 
    				ValueUtils.asString(UserPrefs.getClientId(activity.getApplication()), ""), username);
            activity.runOnUiThread(new CloudUserInfoTask(this, cloudUserBindStatus, username));
        }        
        
        if ( username != null ) {
        	if( showLoading ) {
        		activity.runOnUiThread(new ShowLoadingTask(this, loadingRl));		
    			ServiceController.getInstance();
    			ServiceController.syncFavorites(activity.getApplication(), username);
        	}
    		FavoriteActivity.refreshFavoriteData(activity);
            activity.runOnUiThread(new HideLoadingTask(this, loadingRl));
        }
		// Resetting both static flags here ends the clear request raised by
		// FavoriteClearClickListener, even when username is null.
		ServiceController.getInstance();
		ServiceController.arpNotify = false;
		ServiceController.getInstance();
		ServiceController.arpClear = false;
        return;
    }
}
