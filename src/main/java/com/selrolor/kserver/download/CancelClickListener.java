/*
 * Cancel button handler for the download progress dialog: a click calls cancel on the activity's
 * current download task.
 */
package com.selrolor.kserver.download;

import android.content.DialogInterface;

final class CancelClickListener implements android.content.DialogInterface.OnClickListener
{

	CancelClickListener(DownloadActivity activitydownload)
	{
		activity = activitydownload;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		activity.downloadTask.cancel();
	}

	final DownloadActivity activity;
}
