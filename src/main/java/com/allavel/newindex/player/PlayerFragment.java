package com.allavel.newindex.player;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allavel.common.AppLog;
import com.allavel.common.model.AppInfo;
import com.allavel.common.model.PlayUrl;
import com.allavel.common.model.VideoInfo;
import com.allavel.common.task.ProgressTask;
import com.allavel.videoplayer.VideoView;
import com.allavel.vodapp4tv.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The main screen's small TV player: plays the programme on air on the first channel of the
 * channel list (its URLs resolved, entered at the live offset), moving on through the playlist
 * and the following programmes. Clicking it offers the companion app, downloaded with progress
 * and handed to the installer.
 */
public class PlayerFragment extends Fragment {

	/** The channel list (AppConfig.newIndexTvChannelUrl), loaded once. */
	static JSONObject resource;

	/** A channel's programmes in the order they air. */
	static final class Timeline {
		private final List<PlayUrl> segments;

		Timeline(List<PlayUrl> segments) {
			this.segments = segments;
		}

		List<PlayUrl> getSegments() {
			return segments;
		}
	}

	final String logTag = "PlayerFragment";
	final Handler handler = new PlayerMessageHandler(this);
	final Handler downloadHandler = new DownloadProgressHandler(this);
	/** download thread id -> go on (false: cancelled) */
	final Map<Long, Boolean> downloadStates = new HashMap<Long, Boolean>();
	long downloadId;
	AppInfo appInfo;
	View dialogView;
	int maxProgress;
	Dialog progressDialog;
	View overlayView;
	VideoView videoView;
	List<String> playList;
	/** the programme on air: its start time */
	VideoInfo videoInfo;
	Timeline timeline;
	/** the programme on air in the timeline */
	int segmentIndex;
	/** the entry of playList that plays */
	int currentPosition;
	/** where to enter the entry (the live offset), ms */
	int playedTime;
	boolean isActive;
	long lastLoadTime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		videoView = new VideoView(getActivity());
		videoView.setId(R.id.VideoView01);
		root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ProgressBar overlay = new ProgressBar(getActivity());
		overlay.setId(R.id.loading_progress_ll);
		overlayView = overlay;
		root.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				// enters the entry at the live offset
				if (playedTime > 0) {
					videoView.seekTo(playedTime);
					playedTime = 0;
				}
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				playNext();
			}
		});
		root.setFocusable(true);
		root.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				offerApp();
			}
		});
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		isActive = true;
		handler.sendEmptyMessage(444);
		if (resource == null) {
			new ResourceLoadThread(this, getActivity().getApplicationContext()).start();
		} else {
			handler.sendEmptyMessage(11);
		}
	}

	@Override
	public void onPause() {
		isActive = false;
		handler.removeMessages(444);
		videoView.stopPlayback();
		super.onPause();
	}

	/** The channel list is there: the first channel's programme on air is looked up and loaded. */
	final void onResourceLoaded() {
		try {
			JSONArray channels = resource.getJSONArray("channels");
			JSONArray programs = channels.getJSONObject(0).getJSONArray("programs");
			List<PlayUrl> segments = new ArrayList<PlayUrl>();
			long now = System.currentTimeMillis();
			segmentIndex = 0;
			for (int i = 0; i < programs.length(); i++) {
				JSONObject program = programs.getJSONObject(i);
				PlayUrl segment = new PlayUrl();
				segment.setResourceName(program.getString("name"));
				segment.setUrl(program.getString("url"));
				segment.setStartTime(program.getLong("starttime"));
				segments.add(segment);
				if (segment.getStartTime() <= now) {
					segmentIndex = i;
				}
			}
			timeline = new Timeline(segments);
			onAir();
		} catch (Exception e) {
			AppLog.error(logTag, "no channel: " + e);
		}
	}

	/** The programme at segmentIndex is to play: its URLs are resolved (message 120). */
	private void onAir() {
		videoInfo = new VideoInfo();
		videoInfo.setStartTime(timeline.getSegments().get(segmentIndex).getStartTime());
		playList = null;
		currentPosition = 0;
		handler.sendEmptyMessage(120);
	}

	/** Resolves the URLs of the programme on air and plays the entry on air. */
	final void loadPlayUrl() {
		new ProgressTask(getActivity())
				.setTask(new PlayUrlTask(this, timeline.getSegments().get(segmentIndex).getUrl()))
				.setSuccessCallback(new RealUrlCallback(this))
				.setErrorCallback(new PlayUrlErrorCallback(this))
				.start();
	}

	/** Plays playList's entry at currentPosition from its start. */
	final void startPlaylist() {
		if (isActive && playList != null && currentPosition < playList.size()) {
			videoView.setVideoURI(Uri.parse(playList.get(currentPosition)));
			videoView.start();
		}
	}

	/** An entry ended: the next entry, or the next programme after the last. */
	private void playNext() {
		if (playList != null && currentPosition + 1 < playList.size()) {
			currentPosition++;
			handler.sendEmptyMessage(100);
		} else {
			segmentIndex = (segmentIndex + 1) % timeline.getSegments().size();
			onAir();
		}
	}

	/** Offers the companion app for download. */
	private void offerApp() {
		new AlertDialog.Builder(getActivity())
				.setMessage("\u4e0b\u8f7d\u770b\u7247\u76f4\u64ad\uff0c\u89c2\u770b\u66f4\u591a\u9891\u9053\uff1f")
				.setPositiveButton("\u4e0b\u8f7d", new DownloadClickListener(this))
				.setNegativeButton("\u53d6\u6d88", new EmptyClickListener(this))
				.show();
	}

	/** Downloads the app's APK behind a progress dialog that can cancel it. */
	final void downloadApp(AppInfo app) {
		LinearLayout content = new LinearLayout(getActivity());
		content.setOrientation(LinearLayout.VERTICAL);
		ProgressBar bar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
		bar.setId(R.id.download_pb);
		content.addView(bar);
		TextView text = new TextView(getActivity());
		text.setId(R.id.dialogcontent);
		content.addView(text);
		dialogView = content;
		progressDialog = new AlertDialog.Builder(getActivity())
				.setTitle(app.getName())
				.setView(dialogView)
				.setNegativeButton("\u53d6\u6d88", new DownloadCancelListener(this))
				.setOnKeyListener(new DownloadKeyListener(this))
				.show();
		ApkDownloadThread thread = new ApkDownloadThread(this, app);
		downloadId = thread.getId();
		thread.start();
	}

	/**
	 * Fetches url into path, telling the progress (message 0: size, 1: bytes so far, 2: done with
	 * the path); stops when the download with this id is cancelled.
	 */
	final void downloadApk(String url, String path, long id) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		if (connection.getResponseCode() != 200) {
			connection.disconnect();
			throw new java.io.IOException("HTTP " + connection.getResponseCode());
		}
		maxProgress = connection.getContentLength();
		downloadHandler.obtainMessage(0, 0).sendToTarget();
		File file = new File(path);
		InputStream in = connection.getInputStream();
		OutputStream out;
		try {
			out = new FileOutputStream(file);
		} catch (java.io.IOException e) {
			in.close();
			connection.disconnect();
			throw e;
		}
		try {
			byte[] buffer = new byte[4096];
			int done = 0;
			int read;
			while ((read = in.read(buffer)) != -1) {
				if (!Boolean.TRUE.equals(downloadStates.get(id))) {
					AppLog.info(logTag, "download cancelled");
					out.close();
					file.delete();
					return;
				}
				out.write(buffer, 0, read);
				done += read;
				downloadHandler.obtainMessage(1, done).sendToTarget();
			}
		} finally {
			out.close();
			in.close();
			connection.disconnect();
		}
		downloadHandler.obtainMessage(2, path).sendToTarget();
	}

	final void onDownloadFailed() {
		downloadHandler.sendEmptyMessage(-1);
	}

	/** Hands the APK to the package installer. */
	final void installApk(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
