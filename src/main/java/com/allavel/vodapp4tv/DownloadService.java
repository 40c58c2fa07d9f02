package com.allavel.vodapp4tv;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.allavel.common.AppLog;
import com.allavel.common.DownloadTask2;
import com.allavel.common.UserPrefs;
import com.allavel.common.bean.DownloadTaskInfo;
import com.allavel.common.entity.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Keeps the download tasks: each is a .task file in the download folder beside the folder of its
 * chapter files, loaded again on the next start. Screens bind to it to add, start, resume and
 * delete tasks and to follow their progress.
 */
public class DownloadService extends Service {

	static String TAG = "DownloadService";

	public static class DownloadServiceBinder extends Binder {

		private final DownloadService service;

		DownloadServiceBinder(DownloadService service) {
			this.service = service;
		}

		public DownloadService getService() {
			return service;
		}
	}

	/** Told when a task has made progress (called on the task's thread). */
	interface DownloadTaskProgressCallback {
		void onProgress();
	}

	/** The progress callbacks of each task, by its task key. */
	HashMap<String, ArrayList<WeakReference<DownloadTaskProgressCallback>>> progressCallbacks = new HashMap<String, ArrayList<WeakReference<DownloadTaskProgressCallback>>>();

	private final ArrayList<DownloadTask2> tasks = new ArrayList<DownloadTask2>();
	private final ArrayList<DownloadTask2> runningTasks = new ArrayList<DownloadTask2>();
	private boolean initialized;
	private Handler toastHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		toastHandler = new DownloadServiceToastHandler(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new DownloadServiceBinder(this);
	}

	/** Loads the saved tasks the first time. */
	public void init() {
		if (!initialized) {
			initializeTasks();
		}
	}

	/** Loads the tasks saved in the download folder that are not in the list yet. */
	synchronized void initializeTasks() {
		File[] files = new File(UserPrefs.getDownloadDir()).listFiles(new TaskFileFilter1(this));
		if (files != null) {
			Arrays.sort(files, new FileNameComparator(this));
			for (File f : files) {
				DownloadTask2 task = DownloadTask2.loadFromFile(f, getApplication());
				if (task != null && findTask(task.getTaskId()) == null) {
					tasks.add(task);
				}
			}
		}
		initialized = true;
	}

	ArrayList<DownloadTask2> getTasks() {
		return tasks;
	}

	/** Adds the episode as a task, saves it and starts it; an episode in the list already is not added again. */
	public synchronized void addTask(DownloadInfo info) {
		for (DownloadTask2 t : tasks) {
			if (t.getRefererPage().equals(info.getRefererPage())) {
				showToast(info.getName() + " 已在下载列表中");
				return;
			}
		}
		DownloadTaskInfo taskInfo = new DownloadTaskInfo();
		taskInfo.setVideoName(info.getName());
		taskInfo.setRefererPage(info.getRefererPage());
		taskInfo.setFileType(fileType(info.getUrl()));
		taskInfo.setAssetId(info.getAssetId());
		taskInfo.setAssetType(info.getAssetType());
		taskInfo.setIdx(info.getIndex());
		DownloadTask2 task = new DownloadTask2(taskInfo, getApplication());
		saveTask(task);
		tasks.add(task);
		startTask(task);
	}

	/** Starts (or continues) a task on a worker thread: resolving its chapters goes to the network. */
	void startTask(final DownloadTask2 task) {
		task.setListener(new DownloadTaskCallback(this, task));
		addRunningTask(task);
		new Thread(new Runnable() {
			public void run() {
				task.start();
			}
		}, "DownloadTask " + task.getTaskId()).start();
	}

	/** Resolves a stopped or failed task's chapters again and continues it (on the caller's thread). */
	boolean resumeTask(DownloadTask2 task) {
		task.setListener(new DownloadTaskCallback(this, task));
		addRunningTask(task);
		task.start2(true);
		return !task.isFailed();
	}

	/** Stops a running task; its finished chapters and the part of the current one stay. */
	void pauseTask(DownloadTask2 task) {
		task.setListener(null);
		task.cancel();
		removeRunningTask(task);
	}

	/** Stops a task and deletes its files, its .task file and its entry. */
	synchronized void deleteTask(DownloadTask2 task) {
		task.setListener(null);
		task.cancel();
		removeRunningTask(task);
		task.deleteFiles();
		taskFile(task).delete();
		tasks.remove(task);
		progressCallbacks.remove(task.getTaskKey());
	}

	/** Saves every task (their chapter counts are known once they are prepared). */
	void refreshTasks() {
		for (DownloadTask2 t : new ArrayList<DownloadTask2>(tasks)) {
			saveTask(t);
		}
	}

	void onTaskPrepared(DownloadTask2 task) {
		AppLog.debug(TAG, task.getVideoName() + " prepared: " + task.getNumOfChapters() + " chapters");
	}

	void onTaskCompleted(DownloadTask2 task) {
		AppLog.debug(TAG, task.getVideoName() + " completed");
	}

	void onTaskFailed(DownloadTask2 task) {
		AppLog.debug(TAG, task.getVideoName() + " failed");
	}

	/** Shows a short toast from any thread. */
	void showToast(String text) {
		Message m = Message.obtain(toastHandler);
		m.obj = text;
		m.sendToTarget();
	}

	synchronized void removeRunningTask(DownloadTask2 task) {
		runningTasks.remove(task);
	}

	/** Makes the task tell callback about its progress (held weakly: the caller keeps it). */
	void addProgressCallback(DownloadTask2 task, DownloadTaskProgressCallback callback) {
		ArrayList<WeakReference<DownloadTaskProgressCallback>> list = progressCallbacks.get(task.getTaskKey());
		if (list == null) {
			list = new ArrayList<WeakReference<DownloadTaskProgressCallback>>();
			progressCallbacks.put(task.getTaskKey(), list);
		}
		if (list.isEmpty() || list.get(list.size() - 1).get() != callback) {
			list.add(new WeakReference<DownloadTaskProgressCallback>(callback));
		}
	}

	private synchronized void addRunningTask(DownloadTask2 task) {
		if (!runningTasks.contains(task)) {
			runningTasks.add(task);
		}
	}

	private DownloadTask2 findTask(long taskId) {
		for (DownloadTask2 t : tasks) {
			if (t.getTaskId() == taskId) {
				return t;
			}
		}
		return null;
	}

	private static File taskFile(DownloadTask2 task) {
		return new File(UserPrefs.getDownloadDir() + task.getTaskId() + ".task");
	}

	private void saveTask(DownloadTask2 task) {
		File file = taskFile(task);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				task.toProperties().store(out, null);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			AppLog.error(TAG, "cannot save " + file, e);
		}
	}

	/** The extension of the media URL's path ("mp4" when it has none). */
	private static String fileType(String url) {
		String path = url == null ? "" : url.replaceAll("[?#].*$", "");
		int dot = path.lastIndexOf('.');
		String ext = dot < 0 ? "" : path.substring(dot + 1).toLowerCase();
		return ext.matches("[a-z0-9]{2,4}") ? ext : "mp4";
	}
}
