/*
 * Main-thread receiver for download progress and results that drives the progress dialog of
 * DownloadActivity. Codes 0 and 1 set the dialog's maximum and current progress, 2 opens the saved
 * package file with a package-archive viewer, -1 and -2 show a failure or cancel toast and close
 * the activity, and any other code is ignored.
 */
package com.selrolor.kserver.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selrolor.kserver.R;

import java.io.File;

final class DownloadHandler extends Handler
{

	@Override
	public final void handleMessage(Message message)
	{
		if (!Thread.currentThread().isInterrupted())
		{
			switch (message.what)
			{
				default:
					break;

				case -2:
					Toast.makeText(activity,
							activity.getResources().getString(R.string.downloadCancel), Toast.LENGTH_SHORT)
							.show();
					activity.progressDialog.dismiss();
					activity.finish();
					break;

				case -1:
					Toast.makeText(activity,
							activity.getResources().getString(R.string.downloadFail), Toast.LENGTH_LONG)
							.show();
					activity.progressDialog.dismiss();
					activity.finish();
					break;

				case 2:
					activity.progressDialog.dismiss();

					String filesDir = activity.getFilesDir().getAbsolutePath();
					if (filesDir != null)
					{
						// arg1 carries the task id, which is also the file name, e.g. id 5150
						// gives <filesDir>/5150.apk.
						String apkPath = filesDir + "/" + message.arg1 + ".apk";
						Intent intent = new Intent("android.intent.action.VIEW");
						intent.setDataAndType(Uri.fromFile(new File(apkPath)),
								"application/vnd.android.package-archive");
						activity.startActivity(intent);
						activity.finish();
					}
					break;

				case 1:
					// Max and progress are both divided by 1024, so 1,048,576 of 2,097,152 becomes
					// 1024 of 2048 and the bar keeps the same ratio; both must stay scaled alike.
					activity.progressDialog.setProgress(message.arg1 / 1024);
					break;

				case 0:
					activity.progressDialog.setMax(message.arg1 / 1024);
					break;
			}
		}
		super.handleMessage(message);
	}

	DownloadHandler(DownloadActivity activitydownload)
	{
		activity = activitydownload;
	}

	final DownloadActivity activity;
}
