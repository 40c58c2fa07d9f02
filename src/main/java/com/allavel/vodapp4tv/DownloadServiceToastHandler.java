/*
 * Shows the text carried in each message as a short toast from the service's context. msg.obj must
 * be a String, or the cast throws.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class DownloadServiceToastHandler extends Handler {
	final DownloadService service;

	DownloadServiceToastHandler(DownloadService service_) {
       	service = service_;
	}


	@Override
	public final void handleMessage(Message msg) {
		String toastString = (String) msg.obj;
		Toast.makeText(service, toastString, Toast.LENGTH_SHORT).show();
		super.handleMessage(msg);
	}
}
