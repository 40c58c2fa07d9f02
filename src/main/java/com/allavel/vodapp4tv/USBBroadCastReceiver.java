/*
 * Keeps FileListUtil's stored media paths in step with mount and removal broadcasts and notifies
 * an optional static callback. Eject or bad removal removes the intent's data path. A mount adds
 * it, unless external storage is mounted and the path equals its root directory. Both branches
 * then call the callback directly, on the receiving thread, with what 0 and the path as obj. Other
 * actions do nothing.
 */
package com.allavel.vodapp4tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.allavel.common.AppLog;
import com.allavel.common.util.FileListUtil;

/**
 * 
 * USB广播接收器
 *
 */
public class USBBroadCastReceiver extends BroadcastReceiver {
	/**
	 * Static, so one callback is shared by every receiver instance; it stays null until
	 * setCallback is called.
	 */
	public static Handler.Callback callback = null;
	public static void setCallback(Handler.Callback c) {
		callback = c;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			// An intent without data throws here; like any exception in this method, it is logged
			// and the broadcast is dropped.
			String path = intent.getData().getPath();
			AppLog.log("USBBroadCastReceiver", "action=" + action);
			AppLog.log("USBBroadCastReceiver", "path=" + path);
			if (action.equals(Intent.ACTION_MEDIA_EJECT) || action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
				FileListUtil.removePath(context, path);
				if (callback != null) {
					Message m = new Message();
					m.obj = path;
					m.what = 0;
					callback.handleMessage(m);
				}
			} else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
					if (rootPath != null && path != null) {
						if (!rootPath.equals(path)) {
							FileListUtil.addPath(context, path);
						}
					}
				} else {
					FileListUtil.addPath(context, path);
				}
				if (callback != null) {
					Message m = new Message();
					m.obj = path;
					m.what = 0;
					callback.handleMessage(m);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
