/*
 * Runs on the background thread started by DownloadActivity: it creates the downloader, downloads
 * the url extra under a task id taken from the current time, and reports the outcome to the
 * handler.
 */
package com.selrolor.kserver.download;

import com.selrolor.kserver.net.HttpDownloader;

import java.util.Date;

final class DownloadRunnable implements Runnable
{

	DownloadRunnable(DownloadActivity activitydownload)
	{
		activity = activitydownload;
	}

	@Override
	public final void run()
	{
		activity.downloadTask = new HttpDownloader();

		String url = activity.getIntent().getStringExtra("url");

		// Casting milliseconds to int keeps only the low 32 bits, so the id may be negative; the
		// handler uses it as the file name.
		int taskId = (int) (new Date().getTime());
		
		int ret = activity.downloadTask.download(activity, url, taskId);
		if (ret == 0)
		{
			activity.sendMessageToHandler(2, taskId); // 下载成功
		} else
		{
			// A nonzero result is sent as the message code, and the handler reacts only to -1 and
			// -2.
			activity.sendMessageToHandler(ret, 0);// 下载失败
		}
		// 发送消息到主线程
	}

	final DownloadActivity activity;
}
