package com.allavel.videoplayer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.AppLog;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.model.AssetItem;
import com.allavel.common.model.PlayUrl;
import com.allavel.common.model.VideoInfo;
import com.allavel.common.epg.EpgQueryHelper;
import com.allavel.common.task.ProgressTask;
import com.allavel.vodapp4tv.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Plays the stream URLs CloudPushPlayTask resolved for a pushed link (extras "urls", "referer",
 * "assetName", "playposition", "latestPush", "isShowBreakPointPlayDialog"), one segment after
 * the other; expired URLs are resolved again from the link (the play key). The error dialog
 * offers back, replay and the soft-decode player.
 */
public class CloudPushPlayerV4Activity extends BaseActivity {
	String logTag = "CloudPushPlayerV4Activity";
	String assetName;
	String sourceCode;
	LinkedList<EpisodeInfo> segments = new LinkedList<EpisodeInfo>();
	int currentIndex = 0;
	int seekPosition = 0;
	// Nothing in the given code sets these two for a push: its starter (CloudPushPlayTask) hands over
	// only the page's URLs, name and positions, with no asset, episode list or loop setting.
	boolean loopPlayback = false;
	boolean hasNextEpisode = false;
	boolean autoStart = true;
	boolean fullScreen = true;
	boolean focusAfterSeek = false;
	boolean errorShown = false;
	VideoView videoView;
	AssetItem currentItem;
	List episodeList;
	TextView titleView;
	TextView descriptionView;
	VideoInfo playInfo;
	String playKey;
	Bundle playSettings;
	long loadStartTime = 0;
	CharSequence[] segmentNames;
	Handler handler;
	View focusView;
	SeekBar seekBar;

	/** One segment: its title ("第i节"), stream URL and description (the pushed link). */
	final class EpisodeInfo {
		final String title;
		final String url;
		final String description;

		EpisodeInfo(String title, String url, String description) {
			this.title = title;
			this.url = url;
			this.description = description;
		}
	}

	/** 0 moves the seek bar once a second while the player runs. */
	static final class ProgressHandler extends Handler {
		final CloudPushPlayerV4Activity activity;

		ProgressHandler(CloudPushPlayerV4Activity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			VideoView videoView = activity.videoView;
			if (msg.what == 0 && videoView.getDuration() > 0) {
				activity.seekBar.setMax(videoView.getDuration());
				activity.seekBar.setProgress(videoView.getCurrentPosition());
				removeMessages(0);
				sendEmptyMessageDelayed(0, 1000);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoplayer_activity_v4);
		videoView = (VideoView) findViewById(R.id.VideoView01);
		titleView = (TextView) findViewById(R.id.video_subject);
		descriptionView = (TextView) findViewById(R.id.video_url_path);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		focusView = findViewById(R.id.btn_play);
		handler = new ProgressHandler(this);
		videoView.setOnCompletionListener(new CloudPushCompletionListener(this));
		videoView.setOnErrorListener(new CloudPushErrorListener(this));
		videoView.setOnSeekCompleteListener(new CloudPushSeekCompleteListener(this));
		videoView.setMySizeChangeLinstener(new CloudPushControllerListener(this));

		playSettings = getIntent().getExtras();
		assetName = getIntent().getStringExtra("assetName");
		playKey = getIntent().getStringExtra("referer");
		ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
		segmentNames = new CharSequence[urls == null ? 0 : urls.size()];
		for (int i = 0; i < segmentNames.length; i++) {
			segmentNames[i] = "第" + (i + 1) + "节";
			segments.add(new EpisodeInfo(segmentNames[i].toString(), urls.get(i), playKey));
		}
		loadStartTime = System.currentTimeMillis();
		if (!segments.isEmpty()) {
			startPlay(0);
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeMessages(0);
		super.onDestroy();
	}

	/**
	 * Plays segment index: straight from its URL while the URLs are valid, else after resolving
	 * the play key again.
	 */
	final void startPlay(int index) {
		seekPosition = 0;
		if (playInfo != null && playInfo.getValidSeconds() >= 0
				&& (System.currentTimeMillis() - loadStartTime) / 1000 > playInfo.getValidSeconds()) {
			resolveAndPlay(index);
		} else {
			new Thread(new CloudPushEpisodeLoadRunnable(this, index)).start();
		}
	}

	/** Resolves the play key into new segments, then plays segment index. */
	final void resolveAndPlay(int index) {
		ProgressTask task = new ProgressTask(this);
		task.setMessage(getString(R.string.get_video_ing));
		task.setTask(new CloudPushEpisodeResolveTask(this, index));
		task.setSuccessCallback(new CloudPushEpisodeLoadCallback(this, index));
		task.setErrorCallback(new CloudPushLoadErrorCallback(this));
		task.start();
	}

	/** The URL a segment's address finally leads to (its redirects followed); the address itself when that fails. */
	final String resolveRealUrl(String url, VideoInfo info) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("HEAD");
			if (info != null && info.getReferer() != null) {
				connection.setRequestProperty("Referer", info.getReferer());
			}
			connection.getResponseCode();
			String realUrl = connection.getURL().toString();
			connection.disconnect();
			return realUrl;
		} catch (Exception e) {
			if (connection != null) {
				connection.disconnect();
			}
			AppLog.debug(logTag, "no redirect for " + url + ": " + e);
			return url;
		}
	}

	/**
	 * Plays an episode of an asset: the page of its first play source is the new play key, and
	 * its segments are resolved from it.
	 */
	final void playItem(final AssetItem item, Bundle settings, boolean resume) {
		currentItem = item;
		playSettings = settings;
		new Thread() {
			public void run() {
				List<PlayUrl> sources = EpgQueryHelper.getPlayUrls(CloudPushPlayerV4Activity.this,
						item.getAssetType(), item.getAssetId(), item.getItemId(), sourceCode);
				if (sources == null || sources.isEmpty()) {
					runOnUiThread(new Runnable() {
						public void run() {
							showToast("下一集视频获取失败");
							finish();
						}
					});
					return;
				}
				playKey = sources.get(0).getUrl();
				runOnUiThread(new Runnable() {
					public void run() {
						resolveAndPlay(0);
					}
				});
			}
		}.start();
	}

	/** A seek is done: the loading view goes. */
	final void onSeekFinished() {
		View loading = findViewById(R.id.loading_progress_middle);
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
	}

	/** 0 fills the screen, 1 keeps the video's proportions. */
	final void setVideoScale(int mode) {
		View root = findViewById(R.id.item_main_rl);
		int width = root.getWidth();
		int height = root.getHeight();
		int videoWidth = videoView.getVideoWidth();
		int videoHeight = videoView.getVideoHeight();
		if (mode == 1 && videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
			if (width * videoHeight > height * videoWidth) {
				width = height * videoWidth / videoHeight;
			} else {
				height = width * videoHeight / videoWidth;
			}
		}
		videoView.setFullScreen(mode == 0);
		if (width > 0 && height > 0) {
			videoView.setVideoScale(width, height);
		}
	}

	final void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/** Plays the next episode of the asset (CloudPushNextEpisodeRunnable, off the UI thread). */
	final void playNextEpisode() {
		new Thread(new CloudPushNextEpisodeRunnable(this)).start();
	}

	/** The focus went back after a seek: no more is asked. */
	final void resetFocusAfterSeek() {
		focusAfterSeek = false;
	}
}
