/*
 * Carries out the option chosen in a download task's action dialog. Option 0 plays the downloaded
 * chapters, option 1 resumes, pauses or starts the download, option 2 opens the file list for the
 * task's folder, and option 3 asks for confirmation before deleting. The resume and delete helpers
 * reach the activity and the task through this object.
 */
package com.allavel.vodapp4tv;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.allavel.common.DownloadTask2;
import com.allavel.common.UserPrefs;
import com.allavel.common.task.ProgressTask;
import com.allavel.videoplayer.VideoPlayerSWActivity;

import java.io.File;
import java.util.ArrayList;

final class DownloadTaskActionListener implements DialogInterface.OnClickListener {
	final DownloadServiceActivity activity;
	final DownloadTask2 task;

       DownloadTaskActionListener(DownloadServiceActivity activity_, DownloadTask2 task_) {
    	activity = activity_;
       	task = task_;
       }


	@Override
       public final void onClick(DialogInterface dialog, int which) {
    	   // which is the index of the tapped item, so the dialog's items must stay in this order.
    	   if (which == 0) {
			// Playback needs at least one finished chapter; otherwise a short toast appears and
			// nothing starts.
			if(task.getFinishedChapters() > 0) {
				// The task id is stored as the last played asset before the player opens.
				UserPrefs.putString(activity, AppConfig.lastPlayAssetPreferenceName, "lastPlayAsset", String.valueOf(task.getTaskId()));
				activity.onPlayTask(task);
				Intent intent = new Intent();
				intent.setClass(activity, VideoPlayerSWActivity.class);
				ArrayList<String> urls = new ArrayList<String>();
				ArrayList<String> chapterPaths = task.getChapterFilePaths();
				// Each chapter path becomes a file URI string for the player's urls extra, keeping
				// the chapter order.
				for (int i = 0; i < chapterPaths.size(); i++) {
					urls.add((Uri.fromFile(new File(chapterPaths.get(i)))).toString());
				}
				intent.putExtra("assetName", task.getVideoName());
				
				// Asset details are optional. Without task info, the player gets only the name,
				// the urls and, when present, the referer.
				if(task.getTaskInfo() != null) {
					intent.putExtra("assetId", task.getTaskInfo().getAssetId());
					intent.putExtra("assetType", task.getTaskInfo().getAssetType());
					intent.putExtra("itemId", task.getTaskInfo().getItemId());				
					intent.putExtra("idx", task.getTaskInfo().getIdx());
					intent.putExtra("showtime", task.getTaskInfo().getShowtime());				
				}

				intent.putStringArrayListExtra("urls", urls);
				String referer = task.getRefererPage();
				if (referer != null) {
					intent.putExtra("referer", referer);
				}
				activity.startActivity(intent);
			} else {
				Toast.makeText(activity, "视频未下载完成", Toast.LENGTH_SHORT).show();
			}
       	} else if (which == 1) {
   			// Nothing happens without a bound service or for a completed task; failed tasks resume
   			// behind a progress dialog, downloading ones pause, and other tasks start directly.
   			if (activity.downloadService != null) {
   				if (!task.isCompleted()) {
   					if (task.isFailed()) {
   						ProgressTask pt = new ProgressTask(activity);
   						pt.setMessage("开启续传...");
   						pt.setTask(new DownloadTaskResumeTask(this));
   						pt.setSuccessCallback(new DownloadTaskResumeSuccessCallback(this));
   						pt.setErrorCallback(new DownloadTaskResumeErrorCallback(this));
   						pt.start();
   					} else if (task.getStatus() == 2) {
   						activity.downloadService.pauseTask(task);
   					} else {
   						activity.downloadService.startTask(task);
   					}
   				}
   			}
   	} else if (which == 2) {
   			// The explore screen receives the chapter paths, the task's media folder and the task
   			// id.
   			ArrayList<String> chapterFilePaths = task.getChapterFilePaths();
   			Intent intent = new Intent();
   			intent.setClass(activity, DownloadExploreListActivity.class);
   			intent.putStringArrayListExtra("filenames", chapterFilePaths);
   			intent.putExtra("taskDownloadDir", task.getDefaultMediaDir());
   			intent.putExtra("taskId", task.getTaskId());
   			activity.startActivity(intent);
   	} else if (which == 3) {
   		// Deletion only starts from the positive button; the negative button just dismisses the
   		// dialog.
   		new AlertDialog.Builder(activity).setTitle(R.string.downloadtask_delete_dialog_text).setPositiveButton(
                   R.string.downloadtask_delete_dialog_ok, new DownloadTaskDeleteListener(this)).setNegativeButton(
                   R.string.downloadtask_delete_dialog_cancel, new DownloadTaskCancelListener(this)).create().show();
   	}
       }
}
