/*
 * Keeps the activity's downloadService field in step with the bound service: the field is set when
 * the binder connects and cleared when the service disconnects. DownloadTask checks this field
 * before it adds a task.
 */
package com.allavel.newindex.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.allavel.common.AppLog;
import com.allavel.vodapp4tv.DownloadService;

final class DownloadServiceConnection implements ServiceConnection {
	DownloadServiceConnection(BindDownloadServiceRunnable parent)
	{
		this.parent = parent;
	}
	
	// inner class's outer reference
	final BindDownloadServiceRunnable parent;
	
	public final void onServiceConnected(ComponentName name, IBinder service)
	   {
		 // This cast holds only for the binder that DownloadService returns.
		 parent.activity.downloadService = ((DownloadService.DownloadServiceBinder) service).getService();
		 AppLog.debug(parent.activity.tag, "downloadService is connected");
	   }
	
	public final void onServiceDisconnected(ComponentName name)
	   {
		 parent.activity.downloadService = null;
		 AppLog.debug(parent.activity.tag, "downloadService is disconnected");
	   }
}
