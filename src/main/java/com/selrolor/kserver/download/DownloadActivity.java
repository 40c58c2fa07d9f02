/*
 * Shows a non-cancelable horizontal progress dialog and runs the download on a background thread,
 * with results passed back through DownloadHandler on the main thread. onCreate creates the dialog
 * through showDialog(0) before starting DownloadRunnable, so progressDialog exists before any
 * message can arrive. The handler, runnable and cancel listener each keep a reference to this
 * activity and read its fields directly.
 */
package com.selrolor.kserver.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selrolor.kserver.R;
import com.selrolor.kserver.net.HttpDownloader;

@SuppressLint("HandlerLeak")
public class DownloadActivity extends Activity
{

	HttpDownloader downloadTask;

	ProgressDialog progressDialog = null;

	private Handler handler = new DownloadHandler(DownloadActivity.this);

	Runnable downloadRunnable = new DownloadRunnable(DownloadActivity.this);

	/**
	 * Puts a code in what and a value in arg1 and queues the message on the handler, so the
	 * background thread never touches the dialog itself.
	 */
	public final void sendMessageToHandler(int what, int arg)
	{
		Message message = new Message();
		message.what = what;
		message.arg1 = arg;
		handler.sendMessage(message);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download);
		showDialog(0);
		new Thread(downloadRunnable).start();
		
		String appName = getIntent().getStringExtra("name");
		// progressDialog is non-null here because the first showDialog(0) runs onCreateDialog at
		// once; the name extra is put before the downloading text.
		this.progressDialog.setMessage(appName + " " + this.getResources().getString(R.string.downloading));
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		switch (id)
		{
			case 0:
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(this.getResources().getString(R.string.downloading));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				// With back-key cancel turned off, the Cancel button is the only way for the user
				// to stop the download.
				progressDialog.setCancelable(false);
				progressDialog.setButton(this.getResources().getString(R.string.cancel), new CancelClickListener(
						this));
				progressDialog.show();

				dialog = progressDialog;
				break;
		}
		return dialog;
	}

}
