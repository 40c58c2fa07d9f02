/*
 * Removes the chosen favorites on a background thread, keyed by the cloud username when the device
 * is bound to a cloud account and by the device id otherwise. In the bound case it first asks
 * CloudApi whether the binding still holds and records the grid's selected position so the
 * reloaded list can restore it. After a delete it calls loadFavorites(false) on the activity; any
 * exception shows a failure toast.
 */
package com.allavel.vodapp4tv;

import com.allavel.common.UserPrefs;
import com.allavel.common.cloud.CloudApi;
import com.allavel.common.service.ServiceController;
import com.allavel.common.util.DeviceUtils;
import com.allavel.common.util.ValueUtils;

final class DeleteFavoriteTask implements Runnable {

    private final DeleteConfirmListener owner;

    DeleteFavoriteTask(DeleteConfirmListener owner) {
        this.owner = owner;
    }

    @SuppressWarnings("deprecation")
	public final void run() {
		try
		{
			ServiceController.getInstance();
			String deviceId = null;
			if ( UserPrefs.getCloudUsername(owner.owner.activity.getApplication()).length() > 0 && UserPrefs.isCloudBound(owner.owner.activity.getApplication()))
			{
				deviceId = UserPrefs.getCloudUsername(owner.owner.activity.getApplication());
				
				int cloudUserBindStatus = CloudApi.checkBinding(owner.owner.activity.getApplication(), 
						ValueUtils.asString(UserPrefs.getClientId(owner.owner.activity.getApplication()), ""), deviceId);
		        
				try
				{
					// This read happens off the UI thread; a failure is only logged so the delete
					// still goes ahead.
					owner.owner.activity.selectedPosition = owner.owner.gridView.getSelectedItemPosition();
				} catch ( Exception e ){e.printStackTrace();}

				if ( cloudUserBindStatus == 1 )
				{
					ServiceController.deleteFavorites(owner.owner.activity,
							owner.owner.activity.getString(R.string.appcode),
							deviceId, owner.items);
					owner.owner.activity.loadFavorites(false);
				} else if ( cloudUserBindStatus == 0 ) {
		            FavoriteActivity.showToast(owner.owner.activity, "星云账号 " + deviceId + " 已与您的设备解除绑定，您的操作无法进行云同步");
				}
			} else {
				deviceId = DeviceUtils.getDeviceId(owner.owner.activity.getApplicationContext());
				ServiceController.deleteFavorites(owner.owner.activity,
						owner.owner.activity.getString(R.string.appcode), deviceId,
						owner.items);
				owner.owner.activity.loadFavorites(false);
				return;
			}
		} catch(Exception e) {
		    FavoriteActivity.showToast(owner.owner.activity, "取消收藏失败,请重试!");
			e.printStackTrace();
		}
    }
}
