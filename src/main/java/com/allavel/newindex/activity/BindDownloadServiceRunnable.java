/*
 * Creates the download service connection only once and keeps it on the activity for later runs,
 * then asks the activity to bind the service.
 */
package com.allavel.newindex.activity;

final class BindDownloadServiceRunnable implements Runnable {
	BindDownloadServiceRunnable(AssetInfoBaseActivity activity)
	{
		this.activity = activity;
	}
	
	// inner class's outer reference
	final AssetInfoBaseActivity activity;
	
	@Override
	public final void run()
	{
		if(activity.serviceConnection == null)
			activity.serviceConnection = new DownloadServiceConnection(this);
		activity.bindDownloadService();
	}
}
