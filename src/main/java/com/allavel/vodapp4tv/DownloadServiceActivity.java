package com.allavel.vodapp4tv;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allavel.common.DownloadTask2;
import com.allavel.common.task.ProgressTask;

import java.util.ArrayList;

/**
 * The download list: each task with its progress and state. A row opens the task's options (play,
 * start or pause, its files, delete); its icon opens the asset; a button leads to the file manager.
 */
public class DownloadServiceActivity extends ListActivity {

	static String TAG = "DownloadServiceActivity";

	DownloadService downloadService;
	ServiceConnection mConnection;
	Handler handler;
	/** The tasks shown (a copy of the service's, taken on each refresh). */
	ArrayList<DownloadTask2> tasks = new ArrayList<DownloadTask2>();

	/** Redraws the list when a task made progress. */
	private final DownloadService.DownloadTaskProgressCallback progressCallback = new DownloadService.DownloadTaskProgressCallback() {
		public void onProgress() {
			handler.sendEmptyMessage(1);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downloadservice_activity);
		handler = new DownloadServiceUpdateHandler(this);
		setListAdapter(new DownloadServiceAdapter(this));
		findViewById(R.id.filemanager_btn).setOnClickListener(new DownloadServiceFileManagerClickListener(this));
		mConnection = new DownloadServiceConnection(this);
		Intent service = new Intent(this, DownloadService.class);
		startService(service);
		bindService(service, mConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		unbindService(mConnection);
		super.onDestroy();
	}

	/** Loads the saved tasks behind a progress dialog, then shows them. */
	void initializeDownloadTasks() {
		ProgressTask pt = new ProgressTask(this);
		pt.setMessage("正在载入下载任务...");
		pt.setTask(new DownloadServiceInitTask(this));
		pt.setSuccessCallback(new DownloadServiceInitSuccessCallback(this));
		pt.setErrorCallback(new DownloadServiceTimeoutCallback(this));
		pt.start();
	}

	/** Nothing to handle: no screen sends this one a task in its intent. */
	void handleIntent(Intent intent) {
	}

	/** Takes the service's tasks again (message 0). */
	void refreshList() {
		new DownloadServiceRefreshThread(this).start();
	}

	/** Redraws the rows. */
	void updateView() {
		((BaseAdapter) getListAdapter()).notifyDataSetChanged();
	}

	/** Hook after the list was updated. */
	void onListUpdated() {
	}

	/** Hook before a task plays. */
	void onPlayTask(DownloadTask2 task) {
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		DownloadTask2 task = tasks.get(position);
		String[] items = { getString(R.string.download_play_text),
				getString(task.getStatus() == 2 ? R.string.download_stop_text : R.string.download_start_text),
				getString(R.string.download_explore_text), getString(R.string.download_delete_text) };
		new AlertDialog.Builder(this).setTitle(task.getVideoName())
				.setItems(items, new DownloadTaskActionListener(this, task)).show();
	}

	/** One row per task: name, state and progress; the icon opens the asset. */
	static final class DownloadServiceAdapter extends BaseAdapter {

		final DownloadServiceActivity activity;

		DownloadServiceAdapter(DownloadServiceActivity activity) {
			this.activity = activity;
		}

		public int getCount() {
			return activity.tasks.size();
		}

		public Object getItem(int position) {
			return activity.tasks.get(position);
		}

		public long getItemId(int position) {
			return activity.tasks.get(position).getTaskId();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView != null ? convertView
					: activity.getLayoutInflater().inflate(R.layout.downloadservicerow, parent, false);
			DownloadTask2 task = activity.tasks.get(position);
			if (activity.downloadService != null) {
				activity.downloadService.addProgressCallback(task, activity.progressCallback);
			}
			((TextView) row.findViewById(R.id.download_taskname)).setText(task.getVideoName());
			int progress = task.getTotalProgress();
			((ProgressBar) row.findViewById(R.id.download_pb)).setProgress(progress);
			((TextView) row.findViewById(R.id.download_taskstatus)).setText(
					activity.getString(STATUS_TEXTS[task.getStatus()]) + " " + progress + "%");
			row.findViewById(R.id.download_icon).setOnClickListener(new DownloadServiceAssetClickListener(this, task));
			return row;
		}

		/** The text of each task status (0 preparing, 1 prepared, 2 downloading, 3 stopped or failed, 4 done). */
		static final int[] STATUS_TEXTS = { R.string.task_status_preparing, R.string.task_status_ready,
				R.string.task_status_running, R.string.task_status_paused, R.string.task_status_finished };
	}
}
