/*
 * Plays a video asset as a list of segment URLs on a remote-driven player screen, with settings
 * for source, scale, decoder and skipping preambles. Worker threads fetch play URLs through
 * EpgQueryHelper and parse them with LinkParser into a VideoInfo. loadEpisodeAsync turns its URLs
 * into VideoSegment entries, and loadSourceAt resolves redirects off the UI thread before handing
 * a URL to the VideoView. Player callbacks, key and touch handlers and two Handlers on the UI
 * thread share a set of flag fields, and network threads also write asset, segments, segmentIndex
 * and the source arrays. The first load comes from onResume, onPause writes playback progress to
 * SharedPreferences, and the next resume reads it back.
 */
package com.allavel.videoplayer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

import com.allavel.common.UserPrefs;
import com.allavel.common.LinkParser;
import com.allavel.common.LogUtils;
import com.allavel.common.RefererHelper;
import com.allavel.common.ResourceException;
import com.allavel.common.dialog.AsyncTaskDialog;
import com.allavel.common.epg.EpgQueryHelper;
import com.allavel.common.model.AssetItem;
import com.allavel.common.model.PlayUrl;
import com.allavel.common.model.VideoInfo;
import com.allavel.common.util.UrlUtils;
import com.allavel.vodapp4tv.ApiUrls;
import com.allavel.vodapp4tv.R;

public class VideoPlayerV4Activity extends PlayerSuperAcctivity {
    /**
     * Set in onCreate and always kept landscape, so screenWidth is the larger side; applyScale
     * sizes the video from them and the edge gestures use them for thresholds and scaling.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    /**
     * Overlay for the volume and brightness gestures: operationIcon shows which one is changing
     * and operationPercent's width is the level as a share of the operation_full view's width;
     * gestureHandler hides the overlay again.
     */
    View operationOverlay;
    ImageView operationIcon;
    ImageView operationPercent;
    private AudioManager audioManager;
    /**
     * Read from STREAM_MUSIC at the end of onCreate; adjustVolume scales its percent and the bar
     * width by this value.
     */
    private int maxVolume;
    private RelativeLayout titleLayout;
    LinearLayout headLayout;
    LinearLayout controllerLayout;
    Context context = this;
    TextView durationView = null;
    TextView playedView = null;
    SeekBar seekBar = null;
    
    private boolean preparing = false;
    /**
     * When true, the settings dialog may show the series row, a playback error finishes the
     * activity for asset types other than 10, and completing the last segment goes through
     * playNextAsync instead of finishing directly.
     */
    boolean seriesEnabled = false;
    
    /**
     * Message codes for playHandler: MSG_PROGRESS is a self-repeating one-second tick, the two
     * hide codes are posted with a 5 s delay, and MSG_SHOW_TEXT carries the toast text in msg.obj.
     */
    private final int MSG_PROGRESS = 0;
    private final int MSG_HIDE_CONTROLLER = 1;
    private final int MSG_SHOW_TEXT = 9;
    private final int MSG_HIDE_SETTINGS = 12;
    
    boolean controllerVisible = true;
    
    /**
     * Both bitmaps are built on the first showTwoCodeBanner call and reused on every later pause.
     */
    private Bitmap kanpianBitmap = null;
    private Bitmap qrBitmap = null;
    private ImageButton prevButton = null;
    private ImageButton rewindButton = null;
    ImageButton playButton = null;
    private ImageButton forwardButton = null;
    private ImageButton nextButton = null;
    private ImageButton fullscreenButton = null;
    private ImageButton settingButton = null;
    private ImageButton finishButton = null;
    VideoView videoView = null;
    TextView subjectView = null;
    TextView urlPathView = null;
    private GestureDetector gestureDetector = null;
    
    String logTag = "VideoPlayerV4Activity";

    /**
     * One entry per URL of the current VideoInfo, rebuilt by loadEpisodeAsync on a worker thread;
     * segmentIndex picks the entry that plays, and playNextAsync walks it in order.
     */
    public LinkedList<VideoSegment> segments = new LinkedList<VideoSegment>();
    CharSequence[] titles = null;    
    
    // 当前播放连接索引
    int segmentIndex = -1;
    // 当前播放位置时间
    int playedTime = 0;
    
    // 是否全屏
    boolean fullScreen = false;
    // 是否处于播放状态
    boolean paused = true;
    
    // 最新检查valid的时间
    long lastCheckTime = 0;

    /**
     * First PlayUrl of the latest fetch, or null when that entry's resource code differs from the
     * requested one; showSettings reads its resource name for the source row.
     */
    PlayUrl playInfo = null;
    /**
     * Parsed links of the current source; loadSourceAt checks its validSeconds against
     * lastCheckTime, and the progress keys are built from its referer and name.
     */
    VideoInfo asset = null;
    AssetItem episode = null;
    /**
     * Episode list loaded once by loadEpisodeAsync; the previous and next buttons locate the
     * current episode in it with indexOf.
     */
    List<AssetItem> episodes = null;
    
    /**
     * loadFailed is set by every failed fetch or parse and cleared in onPrepared and on size
     * change; while set, onPause keeps the old playedTime and sends no stop broadcast.
     */
    boolean needRefresh = false;
    boolean hasError = false;
    boolean loadFailed = false;
    boolean seekingByKey = false;    
    /**
     * skipSave stops onPause and onDestroy from writing progress; the previous and next buttons
     * set it and loadEpisodeAsync clears it once the new episode's links arrive.
     */
    boolean skipSave = false;
    /**
     * When true, onResume starts a load; onPause and the pause actions set it false so a resume
     * after a pause keeps the current playback, and onResume sets it back to true.
     */
    boolean resumeReload = true;
    /**
     * Set by the finish button so the following onPause keeps the last stored playedTime instead
     * of reading the player position; onPause clears it after one use.
     */
    boolean skipPositionSave = false;
    boolean pausedByUser = false;
    /**
     * Set on completion; the next onPrepared then skips the seek to playedTime once and clears it,
     * and the progress writers store -100 for the asset-level played time of type 10.
     */
    boolean playbackCompleted = false;

    RefererHelper refererHelper = null;

    /**
     * True while the seek bar thumb is dragged, so the MSG_PROGRESS tick does not move the thumb
     * under the finger; cleared on release and on every touch up.
     */
    boolean touchSeeking = false;
    boolean seekPending = false;
    boolean touchMoved = false;
    private int dragStart = 0;
    private int seekTarget = 0;
    
    /**
     * -1 means no brightness drag is running; adjustBrightness then reads the window's level as
     * the base, and ACTION_UP resets it to -1.
     */
    float screenBrightness = -1;
    
    /**
     * Created with the activity on the main thread, so every message runs on the UI thread;
     * showMessage uses it to show toasts from worker threads.
     */
    Handler playHandler = new Handler(){
            public void handleMessage(Message msg) {
            	switch (msg.what) {
            	 case MSG_PROGRESS:
            		// The bar gets the played share of the segment scaled to its maximum; for
            		// example, 30000 ms of 120000 ms on a bar with maximum 1000 gives 250. Zero or
            		// unknown durations leave the bar as it is.
            		if (videoView.getDuration() > 0 && !touchSeeking) {
            			seekBar.setProgress((int)(videoView.getCurrentPosition()/(double)videoView.getDuration()*seekBar.getMax()));
            		}
					// The tick re-posts itself only when no other MSG_PROGRESS is queued, so
					// starting the tick from several places still leaves a single one-second
					// chain.
					if (!playHandler.hasMessages(MSG_PROGRESS))
						playHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
            		break;
                 case MSG_HIDE_CONTROLLER:
					hideController();
					break;
                 case MSG_SHOW_TEXT:
                	Toast.makeText(context, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                	break;
				 case MSG_HIDE_SETTINGS:
					dismissSettings();
					break;
            	}
            }
    };
    
    /**
     * A device key code that onKeyDown maps to toggleFullScreen.
     */
    private final int SETTINGS_KEY_CODE = 10064;
    /**
     * Parallel arrays of source names and codes, filled by the first fetch only and rebuilt
     * without a failing code; sourceIndex is the current position in them, or -1 when the current
     * code is not in the list.
     */
    String[] sourceTitles = null;
    String[] sourceCodes = null;
    int sourceIndex = -1;

    /**
     * -1 means no volume change is running; adjustVolume then takes the current stream volume as
     * the base for the whole drag or key press.
     */
    private int startVolume = -1;

    /**
     * Any message hides the volume and brightness overlay; senders post what code 0 with a 1000 ms
     * delay after a drag or volume key, or 500 ms after a touch up, removing the pending one first
     * so only the last delay counts.
     */
    Handler gestureHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			operationOverlay.setVisibility(View.GONE);
		}
		
	};

    /**
     * Rebuilt on every showSettings call; MSG_HIDE_SETTINGS dismisses it after 5 s without focus
     * changes or D-pad keys.
     */
    Dialog settingsDialog = null;

	/**
	 * Only compared by changeSource: +10 moves to the next source and -10 to the previous one, one
	 * position per click and not ten.
	 */
	private final int sourceStepForward = 10;
	private final int sourceStepBackward = -10;

    /**
     * Two-entry label arrays indexed by state: scaleLabels[1] is shown for full screen,
     * toggleLabels[1] when preambles are skipped, and decodeLabels[1] when the running class is
     * VideoPlayerSWActivity.
     */
    private String[] scaleLabels = new String[] {"\u539f\u59cb", "\u5168\u5c4f"};
    String[] toggleLabels = new String[] {"\u5173", "\u5f00"};
    String[] decodeLabels = new String[] {"\u786c\u89e3", "\u8f6f\u89e3"};

    /**
     * Shared by the settings rows, so moving focus between them restarts the 5 s auto-dismiss.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					rescheduleSettingsHide();
				}
			}
		};

    /* 获取资源列表并解析出播放地址 */
    final VideoInfo fetchVideoLinks(int assetType, long assetId, long itemId, final String code) throws ResourceException {
    	// Runs on worker threads from loadEpisodeAsync, retryAsync and the link refresh in
    	// loadSourceAt. A null list throws the network-error message and an empty list the
    	// not-found message, and both set loadFailed first.
    	final List<PlayUrl> sources = EpgQueryHelper.getPlayUrls(getApplication(), assetType, assetId, itemId, code);
    	if (sources == null) {
    		loadFailed = true;
    		throw new ResourceException(getString(R.string.epg_exception_networkerror));
    	}
    	if (sources.size() == 0) {
    		loadFailed = true;
    		throw new ResourceException(getString(R.string.epg_exception_notfound));
    	}
    	// Only the first returned entry is used for playback; the others only feed the source list
    	// shown in settings.
    	playInfo = sources.get(0);
    	String[] names = new String[sources.size()];
    	String[] codes = new String[sources.size()];
    	// For example, with codes [a, b, c] and a request for b on the first fetch, sourceIndex
    	// becomes 1. Once sourceTitles exists, later fetches leave sourceIndex alone, because
    	// changeSource keeps it in step with the list.
    	for (int k = 0; k < sources.size(); k++) {
    		PlayUrl source = sources.get(k);
    		names[k] = source.getResourceName();
    		codes[k] = source.getResourceCode();
    		if (source.getResourceCode().equals(code) && sourceTitles == null) {
    			sourceIndex = k;
    		}
    	}
    	// The first fetch fixes the lists, so a later source switch keeps the same order and wraps
    	// within it.
    	if (sourceTitles == null) {
    		sourceTitles = names;
    	}
    	if (sourceCodes == null) {
    		sourceCodes = codes;
    	}
    	VideoInfo result;
    	// When the first entry is not the requested code, nothing plays: playInfo is cleared and
    	// null is returned, and the UI thread drops that code from the lists and opens settings so
    	// another source can be chosen. Every caller treats null as nothing to play.
    	if (!playInfo.getResourceCode().equals(code)) {
    		playInfo = null;
    		loadFailed = true;
    		LogUtils.debug(logTag, "1\u6765\u6e90\u65e0\u6cd5\u64ad\u653e");
    		runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// removeAndGetTitles removes the entry from `sources` in place, so
					// removeAndGetIds on the next line already sees the filtered list.
					sourceTitles = removeAndGetTitles(sources, code);
					sourceCodes = removeAndGetIds(sources, code);
					sourceIndex = -1;
					if (sourceCodes.length > 0) {
						showSettings();
					} else {
						showMessage(getString(R.string.epg_exception_notfound));
					}
				}
			});
    		LogUtils.debug(logTag, "3\u6765\u6e90\u65e0\u6cd5\u64ad\u653e");
    		result = null;
    	} else {
    		LogUtils.debug(logTag, "4\u7ee7\u7eed");
    		try {
    			// A '|' after the first character marks a URL split into parts. For "u1|u2|u3" the
    			// first part is parsed fully with a copy of playInfo holding only u1, and the URLs
    			// from u2 and u3 are appended to that result. A failing later part sets loadFailed
    			// but keeps the links gathered so far, and a null result makes the next part count
    			// as the first.
    			if (playInfo.getUrl().indexOf("|") > 0) {
    				String[] parts = playInfo.getUrl().split("\\|");
    				result = null;
    				for (int k = 0; k < parts.length; k++) {
    					String part = parts[k];
    					if (result == null) {
    						PlayUrl single = new PlayUrl();
    						single.setHomeUrl(playInfo.getHomeUrl());
    						single.setFileType(playInfo.getFileType());
    						single.setResourceCode(playInfo.getResourceCode());
    						single.setResourceName(playInfo.getResourceName());
    						single.setUrl(part);
    						result = LinkParser.parse(getApplication(), single, false);
    					} else {
    						try {
    							ArrayList<String> urls = LinkParser.parseUrls(part, getApplication(), playInfo.getFileType());
    							result.getUrls().addAll(urls);
    						} catch (ResourceException e) {
    							loadFailed = true;
    							e.printStackTrace();
    						}
    					}
    				}
    			} else {
    				result = LinkParser.parse(getApplication(), playInfo, false);
    			}
    		} catch (ResourceException e) {
    			loadFailed = true;
    			throw e;
    		}
    		// A result counts as playable only with status "0" and a non-null first URL; anything
    		// else takes the same recovery as the code mismatch above.
    		if (result == null || !result.getStatus().equals("0") || result.getUrls() == null
    				|| result.getUrls().size() == 0 || result.getUrls().get(0) == null) {
    			result = null;
    			loadFailed = true;
    			LogUtils.debug(logTag, "1\u6765\u6e90\u65e0\u6cd5\u64ad\u653e");
    			// Same recovery as the mismatch branch: the failing code leaves both lists and
    			// settings opens, or a not-found toast shows when no source is left.
    			runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						sourceTitles = removeAndGetTitles(sources, code);
						sourceCodes = removeAndGetIds(sources, code);
						sourceIndex = -1;
						if (sourceCodes.length > 0) {
							showSettings();
						} else {
							showMessage(getString(R.string.epg_exception_notfound));
						}
					}
				});
    		}
    	}
    	return result;
    }
    
    /**
     * percent is a share of maxVolume added to the volume at the start of the drag. With maxVolume
     * 15, start 7 and percent 0.2, the index is 7 + 3 = 10, clamped to 0..15, and the bar gets 10
     * * width / 15 of the full width, 200 px of 300.
     */
    private void adjustVolume(float percent) {
    	if (startVolume == -1) {
    		startVolume = audioManager.getStreamVolume(
                		                         AudioManager.STREAM_MUSIC);
    		if (startVolume < 0) startVolume = 0;
    		operationIcon.setImageResource(R.drawable.videoplayer_volumn_bg);
    		operationOverlay.setVisibility(View.VISIBLE);
    	}
    	// The cast truncates toward zero, so -0.1 of 15 gives -1 step and not -2.
    	int index = (int) (maxVolume * percent) + startVolume;
        if (index > maxVolume)
            index = maxVolume;
        else if (index < 0)
            index = 0;

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

        // The bar width is the new volume's share of the full bar, computed in integers with the
        // multiplication first so small volumes still show.
        ViewGroup.LayoutParams lp = operationPercent.getLayoutParams();
        lp.width = index * findViewById(R.id.operation_full).getLayoutParams().width
                / maxVolume;
        operationPercent.setLayoutParams(lp);
    }

	/**
	 * Loads links for an episode on a new thread and starts playback on the UI thread. A null
	 * newEpisode keeps the current episode and a null sourceCode uses resourceCode; isResume
	 * restores the stored segment and time. Any exception shows its message as a toast and
	 * finishes the activity.
	 */
	final void loadEpisodeAsync(final AssetItem newEpisode, final String sourceCode, final boolean isResume) {
		new Thread(new Runnable() {
			public void run() {
				try {
					Intent intent = getIntent();
					// The activity's own intent carries the item id, so the later refresh and
					// retry fetches, which read getIntent, ask for the same episode.
					if (newEpisode != null) {
						episode = newEpisode;
						// the links are fetched for the episode that plays now
						intent.putExtra("itemId", newEpisode.getItemId());
					}
					// The episode list is loaded only on the first call; later calls reuse it for
					// the previous and next buttons.
					if (episodes == null)
						episodes = loadEpisodes(episode);
					// Without an item id in the intent, the episode is replaced by the matching
					// entry of the loaded list and its item id is written back for later fetches.
					if (intent.getLongExtra("itemId", 0L) == 0 && episode != null) {
						// an episode handed over without its item id is found by its number
						episode = listedEpisode(episodes, episode);
						intent.putExtra("itemId", episode.getItemId());
					}
					String code = sourceCode != null ? sourceCode : resourceCode;
					// the files or links the starter handed over (the download list's chapter files) play as they are
					VideoInfo result = startersVideo();
					if (result == null)
						result = fetchVideoLinks(intent.getIntExtra("assetType", 0),
							intent.getLongExtra("assetId", 0L), intent.getLongExtra("itemId", 0L), code);
					// A null result means fetchVideoLinks already reported the failure or opened
					// settings on the UI thread, so nothing else happens here.
					if (result == null)
						return;
					asset = result;
					// the progress of the episode that plays now is stored again
					skipSave = false;
					// loadSourceAt measures link lifetime from this moment.
					lastCheckTime = System.currentTimeMillis();
					// The list is replaced on this worker thread before loadSourceAt is posted, so
					// the UI-side load sees the new URLs; each segment takes assetName as its
					// title and has no backup URL.
					segments.clear();
					for (String url : result.getUrls()) {
						segments.add(new VideoSegment(url, null, assetName));
					}
					int index = 0;
					if (isResume) {
						// Reads the same referer_name_position and referer_name_playedTime keys
						// that onPause and onDestroy write. A stored position 2 and time 95000
						// start segment 2, and onPrepared then seeks to 95000 ms. playedTime is
						// read only when it is still 0, so a time kept in memory wins.
						SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.video_progress_settings), Context.MODE_PRIVATE);
						index = settings.getInt(result.getReferer()+"_"+result.getName()+"_position", 0);
						if (playedTime == 0)
							playedTime = settings.getInt(result.getReferer()+"_"+result.getName()+"_playedTime", 0);
					}
					// segmentIndex starts at -1 and can be stored as -1, so a negative stored
					// index starts the first segment.
					final int start = index < 0 ? 0 : index;
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							loadSourceAt(start);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					// showMessage posts through playHandler, so the toast is made on the UI thread
					// although the failure happened on this worker.
					showMessage(String.valueOf(e.getMessage()));
					finish();
				}
			}
		}).start();
	}

    /**
     * Keeps the field and the stored setting together; onPrepared and size changes pass the field
     * to the VideoView.
     */
    private void saveFullScreen(boolean fullscreen) {
		fullScreen = fullscreen;
		UserPrefs.putBoolean(getApplication(), getString(R.string.setting_videoplayer_fullscreen_key), fullScreen);
	}

  	/**
  	 * percent is added to the brightness at the start of the drag. A window value of 0 or less,
  	 * such as -1 when no override is set, starts from 0.5, so a 54 px upward drag on 1080 px gives
  	 * 0.55, clamped to 0.01..1.
  	 */
  	private void adjustBrightness(float percent) {
		if (screenBrightness < 0) {
			screenBrightness = getWindow().getAttributes().screenBrightness;
			if (screenBrightness <= 0) screenBrightness = 0.5f;
			if (screenBrightness < 0.01f) screenBrightness = 0.01f;
	
			operationIcon.setImageResource(R.drawable.videoplayer_brightness_bg);
			operationOverlay.setVisibility(View.VISIBLE);
			
		}
		// The lower bound 0.01 keeps the window from being set fully dark.
		WindowManager.LayoutParams lpa = getWindow().getAttributes();
		lpa.screenBrightness = screenBrightness + percent;
		if (lpa.screenBrightness > 1) {
			lpa.screenBrightness = 1;
		} else if (lpa.screenBrightness < 0.01f) {
			lpa.screenBrightness = 0.01f;
		}
		getWindow().setAttributes(lpa);

		// The bar width is the brightness as a share of the full bar: 0.55 of 300 px gives 165 px.
		ViewGroup.LayoutParams lp = operationPercent.getLayoutParams();
		float fullWidth = findViewById(R.id.operation_full).getLayoutParams().width;
		lp.width = (int) (lpa.screenBrightness * fullWidth);
        operationPercent.setLayoutParams(lp);
	}

	/* 0: 全屏, 1: 按视频原始比例 */
	final void applyScale(int code) {
		// Case 0 fills the screen. Case 1 fits the video inside the screen at its own aspect
		// ratio: on 1920x1080 a 640x480 video becomes 1440x1080 and a 1920x800 one stays 1920x800.
		// A video size of 0 keeps the full screen size.
		switch (code) {
			case 0:
				saveFullScreen(true);
				LogUtils.debug(logTag, "setting video scale to screenWidth:"+screenWidth+" screenHeight: "+screenHeight);
				videoView.setFullScreen(true);
				videoView.setVideoScale(screenWidth, screenHeight);
				break;
		    // Cross-multiplying compares the aspect ratios without division: when the video is at
		    // least as wide as the screen, the width is kept and the height is derived, otherwise
		    // the height is kept.
		    case 1:
		    	saveFullScreen(false);
				int width = videoView.getVideoWidth();
				int height = videoView.getVideoHeight();
				int scaledWidth = screenWidth;
				int scaledHeight = screenHeight;
				if (width > 0 && height > 0) {
					if (width * scaledHeight >= scaledWidth * height) {
					    scaledHeight = scaledWidth * height / width;
					} else if (width * scaledHeight < scaledWidth * height) {
					    scaledWidth = scaledHeight * width / height;
					}
				}

				LogUtils.debug(logTag, "setting video scale to mWidth: "+scaledWidth+" mHeight: "+scaledHeight);
				videoView.setFullScreen(false);
				videoView.setVideoScale(scaledWidth, scaledHeight);
				break;
			default:
				break;
		}
	}


    /**
     * Removes any pending hide first so a queued MSG_HIDE_CONTROLLER cannot fire again later; a
     * missing controller layout leaves all state untouched.
     */
    final void hideController() {
		playHandler.removeMessages(MSG_HIDE_CONTROLLER);
		if (controllerLayout != null) {
			controllerLayout.setVisibility(View.INVISIBLE);
			if (titleLayout != null)
				titleLayout.setVisibility(View.INVISIBLE);
			controllerVisible = false;
		}
	}

	/**
	 * Focus moves to the play button so D-pad keys land on the controller row once it is shown.
	 */
	final void showController() {
		if (controllerLayout != null) {
			controllerLayout.setVisibility(View.VISIBLE);			
			playButton.requestFocus();
			if (titleLayout != null)
				titleLayout.setVisibility(View.VISIBLE);
			controllerVisible = true;
		}
	}

    /**
     * Runs on a worker thread from onPause. The position is the current segment's duration times
     * segmentIndex plus playedTime, so segment 2 of 600000 ms segments at 30000 ms gives 1230000
     * and a reported duration of 1800000. A zero position sends nothing, and any exception is only
     * printed.
     */
    private void sendPlayStopBroadcast() {
    	try {
    		int currentPosition = videoView.getDuration() * segmentIndex + playedTime;
    		if (currentPosition != 0) {
    			Intent intent = new Intent();
    			intent.setAction("com.tv.playstop");
    			intent.putExtra("srcApp", getApplicationInfo().packageName + ".PlayVideoReceiver");
    			intent.putExtra("videoId", episode.getAssetId() + "|" + episode.getAssetType());
    			intent.putExtra("videoName", assetName);
    			intent.putExtra("videoImgUrl", assetImageUrl);
    			// Asset type 12 identifies the episode by its showtime and other types by its
    			// index, both after the item id and resource code.
    			if (episode.getAssetType() == 12) {
    				intent.putExtra("episodeId", episode.getItemId() + "|" + resourceCode + "|" + episode.getShowtime());
    			} else {
    				intent.putExtra("episodeId", episode.getItemId() + "|" + resourceCode + "|" + episode.getIdx());
    			}
    			intent.putExtra("episodeName", episode.getEpisodeName(assetName));
    			intent.putExtra("episodeCount", episodeTotal);
    			intent.putExtra("currentPosition", currentPosition);
    			intent.putExtra("duration", videoView.getDuration() * (segmentIndex + 1));
    			sendBroadcast(intent);
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    /**
     * Restarts the 5 s timer, so each focus change or D-pad key keeps the dialog open another 5 s.
     */
    private void rescheduleSettingsHide() {
    	playHandler.removeMessages(MSG_HIDE_SETTINGS);
    	playHandler.sendEmptyMessageDelayed(MSG_HIDE_SETTINGS, 5000);
    }

    /**
     * Callable from any thread, since the toast itself is made by playHandler.
     */
    private void showMessage(String text) {
    	Message message = Message.obtain(playHandler);
    	message.what = MSG_SHOW_TEXT;
    	message.obj = text;
    	message.sendToTarget();
    }

    /**
     * Flips the stored preamble setting and updates the dialog's label only when a dialog exists.
     */
    private void toggleSkipPreambles() {
    	TextView skipText = null;
    	if (settingsDialog != null)
    		skipText = (TextView) settingsDialog.findViewById(R.id.setting_skippreambles_value_tv);
    	if (!UserPrefs.isSkipPreambles(context)) {
    		UserPrefs.setSkipPreambles(context, true);
    		if (skipText != null) {
    			skipText.setText(toggleLabels[1]);
    		}
    	} else {
    		UserPrefs.setSkipPreambles(context, false);
    		if (skipText != null) {
    			skipText.setText(toggleLabels[0]);
    		}
    	}
    }

    /**
     * A new call replaces the pending hide, so the controller hides 5 s after the last call.
     */
    final void scheduleHideController() {
		playHandler.removeMessages(MSG_HIDE_CONTROLLER);
		playHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, 5000);
	}

    final void cancelHideController() {
		playHandler.removeMessages(MSG_HIDE_CONTROLLER);
	}

    final void dismissSettings() {
		if (settingsDialog != null) {
			if (settingsDialog.isShowing())
				settingsDialog.dismiss();
		}
	}

    /**
     * Each call builds a fresh dialog after dismissing the old one. BACK and MENU close it, D-pad
     * keys restart the auto-dismiss, and every key is still passed to the Dialog's own handler.
     */
    final void showSettings() {
		dismissSettings();
    	settingsDialog = new Dialog(context) {
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
					dismissSettings();
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
						keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
						keyCode == KeyEvent.KEYCODE_DPAD_UP ||
						keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
					rescheduleSettingsHide();
				}

		        return super.onKeyDown(keyCode, event);
			}
    	};
		settingsDialog.setContentView(R.layout.dialog_setting_player);
		
		View skipLayout = settingsDialog.findViewById(R.id.setting_skippreambles_rl);
		View fullscreenLayout = settingsDialog.findViewById(R.id.setting_fullscreen_rl);
		View swLayout = settingsDialog.findViewById(R.id.setting_sw_rl);
		View sourceLayout = settingsDialog.findViewById(R.id.setting_source_rl);
		View seriesLayout = settingsDialog.findViewById(R.id.setting_series_rl);

		TextView skipText = (TextView) settingsDialog.findViewById(R.id.setting_skippreambles_value_tv);
		TextView fullscreenText = (TextView) settingsDialog.findViewById(R.id.setting_fullscreen_value_tv);
		TextView sourceText = (TextView) settingsDialog.findViewById(R.id.setting_source_value_tv);
		TextView swText = (TextView) settingsDialog.findViewById(R.id.setting_sw_value_tv);
		TextView seriesLabelText = (TextView) settingsDialog.findViewById(R.id.setting_series_labe_tv);
		TextView seriesText = (TextView) settingsDialog.findViewById(R.id.setting_series_value_tv);

		// The series row shows only when seriesEnabled is set and currentAsset exists with an
		// asset type other than 10.
		if (seriesEnabled) {
			if (currentAsset == null || currentAsset.getAssetType() == 10) {
				seriesLayout.setVisibility(View.GONE);
			} else {
			    seriesLayout.setVisibility(View.VISIBLE);
			}
		} else {
			seriesLayout.setVisibility(View.GONE);
		}
		
		if (skipLayout != null)
			skipLayout.setOnFocusChangeListener(focusListener);
		if (fullscreenLayout != null)
			fullscreenLayout.setOnFocusChangeListener(focusListener);
		if (swLayout != null)
			swLayout.setOnFocusChangeListener(focusListener);
		if (sourceLayout != null)
			sourceLayout.setOnFocusChangeListener(focusListener);
		if (seriesLayout != null) {
			seriesLayout.setOnFocusChangeListener(focusListener);
			// Opens the episode list for the asset ids taken from this activity's intent; for
			// asset types other than 12 and 1201 it also passes segmentIndex as position and the
			// image URL.
			seriesLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissSettings();
					Intent intent = null;
                    Intent playintent = getIntent();
                    
					int type = currentAsset.getAssetType();
                    if (type != 12
                            && type != 1201) {
                        intent = new Intent().setClassName(
                                VideoPlayerV4Activity.this,
                                "com.allavel.newindex.activity.AssetItemActivity");
                        intent.putExtra("position",
                                segmentIndex);
                        intent.putExtra("assetImageUrl",
                                assetImageUrl);
                    } else {
                        intent = new Intent().setClassName(
                                VideoPlayerV4Activity.this,
                                "com.allavel.newindex.activity.AssetItemActivity");
                    }
                    intent.putExtra("assetId",
                            playintent.getLongExtra("assetId", 0L));
                    intent.putExtra("assetType",
                            playintent.getIntExtra("assetType", 0));
                    startActivity(intent);
				}
				
			});
		}
		
    	// The two arrows of a two-state row do the same thing, so either one flips the setting.
    	View left = settingsDialog.findViewById(R.id.skippreambles_lt);
    	if (left != null) {
    	    left.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					toggleSkipPreambles();
				}
			});
    	}
    	View right = settingsDialog.findViewById(R.id.skippreambles_gt);
    	if (right != null) {
    	    right.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					toggleSkipPreambles();
				}
			});
    	}
    	View leftFull = settingsDialog.findViewById(R.id.fullscreen_lt);
    	if (leftFull != null) {
    		leftFull.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					toggleFullScreen();
				}
			});
    	}
    	View rightFull = settingsDialog.findViewById(R.id.fullscreen_gt);
    	if (rightFull != null) {
    		rightFull.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					toggleFullScreen();
				}
			});
    	}
    	View leftSource = settingsDialog.findViewById(R.id.source_lt);
    	if (leftSource != null) {
    		leftSource.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					changeSource(sourceStepBackward);
				}
			});
    	}
    	View rightSource = settingsDialog.findViewById(R.id.source_gt);
    	if (rightSource != null) {
    		rightSource.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					changeSource(sourceStepForward);
				}
			});
    	}
    	View leftSW = settingsDialog.findViewById(R.id.sw_lt);
    	if (leftSW != null) {
    		leftSW.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					toggleSW();
				}
			});
    	}
    	View rightSW = settingsDialog.findViewById(R.id.sw_gt);
    	if (rightSW != null) {
    		rightSW.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					toggleSW();
				}
			});
    	}

		// Asset types 12 and 1201 get their own label and value strings for the series row; a
		// missing currentAsset counts as type 0.
		int type = currentAsset != null ? currentAsset.getAssetType() : 0;
		if (type != 12
                && type != 1201) {
			if (seriesLabelText != null) {
				seriesLabelText.setText(getString(R.string.label_playlist_btn));
			}
			if (seriesText != null) {
				seriesText.setText(getResources().getString(
						R.string.setting_player_series));
			}
		} else {
			if (seriesLabelText != null) {
				seriesLabelText.setText(getString(R.string.label_playlist_btn_zongyi));
			}
			if (seriesText != null) {
				seriesText.setText(getResources().getString(
						R.string.setting_player_zongyi));
			}
		}
		
		if (skipText != null) {
			if (UserPrefs.isSkipPreambles(context)) {
				skipText.setText(toggleLabels[1]);
			} else {
				skipText.setText(toggleLabels[0]);
			}
		}
		if (fullscreenText != null) {
			if (UserPrefs.isFullScreen(context)) {
				fullscreenText.setText(scaleLabels[1]);
			} else {
				fullscreenText.setText(scaleLabels[0]);
			}
		}

		// The source row shows the resource name of playInfo, else the site name of the referer
		// extra once refererHelper exists, else resourceCode; it is hidden when all of these are
		// empty.
		if (sourceText != null) {
			
			String refererUrl = "";
			if (playInfo != null)
				refererUrl = playInfo.getResourceName();
			if (refererUrl == null || refererUrl.trim().length() == 0) {
				if (refererHelper != null) {
				    refererUrl = RefererHelper.getSiteName(getIntent().getStringExtra("referer"));
				} else {
					refererUrl = resourceCode;
				}
			}

			if (refererUrl == null || refererUrl.trim().length() == 0) {
				if (sourceLayout != null)
					sourceLayout.setVisibility(View.GONE);
			} else {
			    if (sourceLayout != null)
				    sourceLayout.setVisibility(View.VISIBLE);
			    sourceText.setText(refererUrl);
			}
		}
		
		View srcLeft = settingsDialog.findViewById(R.id.source_lt);
		View srcRight = settingsDialog.findViewById(R.id.source_gt);
		
		// The source arrows are visible only when there is more than one source to switch to.
		if (sourceTitles != null && sourceTitles.length > 1) {
        	if (srcLeft != null) {
        		srcLeft.setVisibility(View.VISIBLE);
        	}
        	if (srcRight != null) {
        		srcRight.setVisibility(View.VISIBLE);
        	}
        } else {
        	if (srcLeft != null) {
        		srcLeft.setVisibility(View.INVISIBLE);
        	}
        	if (srcRight != null) {
        		srcRight.setVisibility(View.INVISIBLE);
        	}
        }

        // The decoder label reflects which activity class is running, not a stored setting.
        if (swText != null) {
        	if (context.getClass().getName().equals(VideoPlayerSWActivity.class.getName())) {
        		swText.setText(decodeLabels[1]);
        	} else {
        		swText.setText(decodeLabels[0]);
        	}
        }
		// A pending hide from an earlier dialog is removed before the new delay is scheduled.
		settingsDialog.show();
		//5秒后自动隐藏
		rescheduleSettingsHide();
	}

    /**
     * Reads the stored setting and applies the opposite scale, then updates the dialog label when
     * a dialog exists.
     */
    final void toggleFullScreen() {
    	TextView fullscreenText = null;
    	if (settingsDialog != null)
		    fullscreenText = (TextView) settingsDialog.findViewById(R.id.setting_fullscreen_value_tv);
    	if (!UserPrefs.isFullScreen(context)) {
    		applyScale(0);
    		saveFullScreen(true);
    		if (fullscreenText != null) {
    			fullscreenText.setText(scaleLabels[1]);
    		}
    	} else {
    		applyScale(1);
    		saveFullScreen(false);
    		if (fullscreenText != null) {
    		    fullscreenText.setText(scaleLabels[0]);
    		}
    	}
	}

	/* 播放来源切换, step 为 +10 或 -10 */
	private void changeSource(int step) {
		// paused is set to true before the guard, so it changes even when there is no other source
		// to switch to.
		paused = true;
		if (sourceTitles == null || sourceTitles.length == 0 || sourceTitles.length == 1)
			return;
		LogUtils.debug(logTag, "changeResource--" + sourceTitles.length + " " + sourceIndex);
		// The index wraps around the list: with three sources, stepping back from 0 gives 2 and
		// stepping forward from 2 gives 0.
		if (step == sourceStepForward) {
			sourceIndex++;
		} else if (step == sourceStepBackward) {
			sourceIndex--;
		}
		if (sourceIndex < 0)
			sourceIndex = sourceTitles.length - 1;
		if (sourceIndex >= sourceTitles.length)
			sourceIndex = 0;
		// The open dialog gets the new source name at once, before its links are loaded.
		if (settingsDialog != null && settingsDialog.isShowing()) {
			View srcLeft = settingsDialog.findViewById(R.id.source_lt);
			View srcRight = settingsDialog.findViewById(R.id.source_gt);
			TextView sourceText = (TextView) settingsDialog.findViewById(R.id.setting_source_value_tv);
			if (sourceTitles.length > 1) {
				if (srcLeft != null)
					srcLeft.setVisibility(View.VISIBLE);
				if (srcRight != null)
					srcRight.setVisibility(View.VISIBLE);
			} else {
				if (srcLeft != null)
					srcLeft.setVisibility(View.INVISIBLE);
				if (srcRight != null)
					srcRight.setVisibility(View.INVISIBLE);
			}
			if (sourceText != null)
				sourceText.setText(sourceTitles[sourceIndex]);
		}
		// The current playback is stopped before the new source loads, so both are never playing
		// at once. The chosen source becomes the player's; it resumes only as the player's first
		// load (no links yet) unless the starter asked for 从头播放, else it starts from its first segment.
		if (videoView != null)
			videoView.stopPlayback();
		playHandler.removeMessages(MSG_PROGRESS);
		// loadEpisodeAsync with a null episode keeps the current episode and fetches only the new
		// source's links.
		if (sourceIndex >= 0 && sourceIndex < sourceCodes.length) {
			resourceCode = sourceCodes[sourceIndex];
			loadEpisodeAsync(null, resourceCode, asset == null && resumesFirstLoad());
		}
		// Starts the progress tick again after the removal above, unless one is already queued.
		if (!playHandler.hasMessages(MSG_PROGRESS))
			playHandler.sendEmptyMessage(MSG_PROGRESS);
	}

	/**
	 * Flips the stored third-party player setting, starts the other player class for the same
	 * episode, and finishes this activity.
	 */
	private void toggleSW() {
    	TextView swText = null;
    	if (settingsDialog != null)
		    swText = (TextView) settingsDialog.findViewById(R.id.setting_sw_value_tv);
    	Class<?> target;
		// The running class decides the direction: from VideoPlayerSWActivity the setting is
		// cleared and this class is started, otherwise the setting is set and
		// VideoPlayerSWActivity is started.
		if (context.getClass().getName().equals(VideoPlayerSWActivity.class.getName())) {
			UserPrefs.putBoolean(getApplication(), getString(R.string.setting_thirdparty_videoplayer_key), false);
			if (swText != null) {
			    swText.setText(decodeLabels[0]);
			}
			target = VideoPlayerV4Activity.class;
		} else {
			UserPrefs.putBoolean(getApplication(), getString(R.string.setting_thirdparty_videoplayer_key), true);
			if (swText != null) {
				swText.setText(decodeLabels[1]);
			}
			target = VideoPlayerSWActivity.class;
		}
		// With a known episode a fresh intent carries the asset and episode fields, the resource
		// code and, when present, the play range of playInfo; needAutoPlayNext is added for asset
		// types other than 10.
		Intent intent = new Intent();
		intent.setClass(context, target);
		if (episode != null) {
			intent.putExtra("assetName", assetName);
			intent.putExtra("smallphoto", assetImageUrl);
			intent.putExtra("assetId", episode.getAssetId());
			intent.putExtra("assetType", episode.getAssetType());
			intent.putExtra("itemId", episode.getItemId());
			intent.putExtra("idx", episode.getIdx());
			intent.putExtra("showtime", episode.getShowtime());
			intent.putExtra("isOnline", true);
			intent.putExtra("resourceCode", resourceCode);
			intent.putExtra("assetTotal", episodeTotal);
			intent.putExtra("isShowBreakPointPlayDialog", 2);
			if (10 != episode.getAssetType()) {
				intent.putExtra("needAutoPlayNext", true);
			}
			intent.putExtra("assetItem", episode);
			if (playInfo != null) {
				intent.putExtra("videostart", playInfo.getVideoStart());
				intent.putExtra("videoend", playInfo.getVideoEnd());
			}
		} else {
			// Without an episode the starting intent is reused with only the target class and the
			// dialog extra changed.
			intent = getIntent();
			intent.setClass(context, target);
			intent.putExtra("isShowBreakPointPlayDialog", 2);
		}
		// The new activity starts before this one finishes, with result 0 and the settings dialog
		// closed.
		startActivity(intent);
		setResult(0);
		dismissSettings();
		finish();
	}

		/**
		 * Runs on a worker thread from loadSourceAt. For a network URL whose asset has a source
		 * type other than 1, it sends a GET with the asset's referer and reads the final host and
		 * request from the context to get the URL after redirects. Any other URL, or a failure to
		 * read that context, returns playUrl unchanged.
		 */
		final public String resolveRedirect(String playUrl, VideoInfo asset) {
			String getUrl = playUrl;
			if (URLUtil.isNetworkUrl(playUrl)) {
				String refererUrl = asset.getReferer();
				// Only source type 1 skips the request.
				if (asset == null || asset.getSourceType() != 1) {
					DefaultHttpClient httpClient = new DefaultHttpClient();
					HttpGet httpGet = new HttpGet(playUrl);
					HttpContext localContext = new BasicHttpContext();
					httpGet.setHeader("Accept", "*/*");
					httpGet.setHeader("Accept-Encoding", "gzip, deflate");
					httpGet.setHeader("Accept-Language", "zh-cn");
			        
					if (refererUrl != null) {
						LogUtils.debug(logTag, "setting referer in getRedirectedUrl " + refererUrl);
						httpGet.setHeader("Referer", refererUrl);
					}
					httpGet.setHeader("User-Agent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_4; zh-cn) AppleWebKit/533.17.8 (KHTML, like Gecko) Version/5.0.1 Safari/533.17.8");
					try {
						// The response serves only for logging; the useful result is the request
						// and host left in localContext after redirects are followed.
						HttpResponse response = httpClient.execute(httpGet, localContext);
						LogUtils.debug(logTag, "content type is " + String.valueOf(response.getEntity().getContentType()));
						LogUtils.debug(logTag, "status is " + response.getStatusLine().toString());
					} catch (ClientProtocolException e) {
						loadFailed = true;
						e.printStackTrace();
					} catch (IOException e) {
						loadFailed = true;
						e.printStackTrace();
					}
					try {
						HttpUriRequest currentReq = (HttpUriRequest) localContext.getAttribute(ExecutionContext.HTTP_REQUEST);
						HttpHost currentHost = (HttpHost)localContext.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
						String currentUrl = currentHost.toURI() + String.valueOf(currentReq.getURI());
						LogUtils.debug(logTag, "real flv is at " + currentUrl);
						getUrl = currentUrl;
					} catch (Exception e) {
						// 取不到跳转后的地址时沿用原地址
					}
					// The client is created per call, so its connections are shut down before
					// returning.
					httpClient.getConnectionManager().shutdown();
				}
			}
			return getUrl;
		}

	/**
	 * Clears playedTime so onPrepared does not seek; the new segment starts at 0, and a negative
	 * index starts the first segment.
	 */
	public final void playFromIndex(int sourceIndex) {
		playedTime = 0;
		paused = true;
		needRefresh = false;
		if (sourceIndex < 0)
			sourceIndex = 0;
		loadSourceAt(sourceIndex);			
	}
	
	@Override
	public final void playItem(AssetItem episodeSelected) {
		if (episodeSelected != null) {
			// 当前原始代码
			final String rc = resourceCode;
			// the new episode starts from its beginning
			playedTime = 0;
			paused = true;
			if (videoView != null)
				videoView.stopPlayback();
			// 加载其他资源
			loadEpisodeAsync(episodeSelected, rc, false);
		}
	}
	
	/**
	 * If the links are older than their validSeconds, they are fetched again behind a progress
	 * dialog and this method is retried once new links arrive. A negative validSeconds means the links never expire, and
	 * the segment is started directly.
	 */
	public final void loadSourceAt(final int index) {
		if (segments != null && segments.size() != 0 || asset != null && playInfo != null) {
			// Elapsed whole seconds against the lifetime. For example, a check 600 s ago with
			// validSeconds 300 triggers a refresh; links still valid play at once.
			if (asset.getValidSeconds() >= 0 && (System.currentTimeMillis() - lastCheckTime) / 1000L > asset.getValidSeconds()) {
				{
					LogUtils.debug(logTag, (segments.isEmpty() ? asset.getName() : segments.getFirst().title) + " is invalid!xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
					LogUtils.debug(logTag, "this.valid = " + asset.getValidSeconds());
					// An array element lets the task write the flag that the success callback
					// reads.
					final boolean[] refreshed = new boolean[] {false};
					AsyncTaskDialog dialog = new AsyncTaskDialog(this);
					dialog.setMessage(getString(R.string.get_video_ing));
					dialog.setTask(new AsyncTaskDialog.Task() {
						
						@Override
						public void run() throws Exception {
							Intent intent = getIntent();
							VideoInfo result = fetchVideoLinks(intent.getIntExtra("assetType", 0),
									intent.getLongExtra("assetId", 0L), intent.getLongExtra("itemId", 0L), resourceCode);
							if (result != null) {
								asset = result;
								lastCheckTime = System.currentTimeMillis();
								refreshed[0] = true;
							}
						}
					});
					// Retries the same index only when the refresh returned links; a null result
					// closes the dialog without playing anything.
					dialog.setOnSuccess(new AsyncTaskDialog.OnSuccess() {
						
						@Override
						public void onSuccess() {
							if (refreshed[0])
								loadSourceAt(index);
						}
					});
					dialog.setOnFailure(new AsyncTaskDialog.OnFailure() {
						
						@Override
						public void onFailure(Exception e) {
							finish();
						}
					});
					dialog.show();
				}
			} else {
				// The range check runs on the worker, and an index outside the segments does
				// nothing. segmentIndex is set before the redirect is resolved, and the path is
				// set and started on the UI thread.
				new Thread(new Runnable () {
					public void run() {
						if (index < 0 || index >= segments.size())
							return;
						segmentIndex = index;
						final String url = resolveRedirect(segments.get(index).url, asset);
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								videoView.setVideoPath(url);
								videoView.start();
							}
						});
					}
				}).start();
			}
		}
	}

	/**
	 * Computes the next index on a worker thread, then on the UI thread plays it from its start or
	 * finishes when no segment is left.
	 */
	private void playNextAsync() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				final int next = segmentIndex + 1;
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (next < segments.size()) {
							playFromIndex(next);
						} else {
							finish();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Fetches the current source again and replays the current segment from its start. A null
	 * result or an exception leaves the error screen as it is.
	 */
	private void retryAsync() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Intent intent = getIntent();
					VideoInfo result = fetchVideoLinks(intent.getIntExtra("assetType", 0),
							intent.getLongExtra("assetId", 0L), intent.getLongExtra("itemId", 0L), resourceCode);
					if (result != null) {
						asset = result;
						lastCheckTime = System.currentTimeMillis();
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								playFromIndex(segmentIndex);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Shows the banner shown while paused: the drawable and a 300x300 QR bitmap of
	 * ApiUrls.DOWNLOAD_URL are made once and cached. If the QR code cannot be made, including on
	 * OutOfMemoryError, finish is called and the views are still filled.
	 */
	public final void showTwoCodeBanner() {
			TextView titleView = (TextView)VideoPlayerV4Activity.this.findViewById(R.id.twocode_title);
			ImageView kpimageView =(ImageView)VideoPlayerV4Activity.this.findViewById(R.id.kanpian_img);
			ImageView imageView =(ImageView)VideoPlayerV4Activity.this.findViewById(R.id.twocode_img_new);
		    TextView hintView = (TextView) VideoPlayerV4Activity.this.findViewById(R.id.twocode_hint);
			if (kpimageView != null) {
		        try {
		        	if (kanpianBitmap == null)
						kanpianBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ksvodtv);
					kpimageView.setImageBitmap(kanpianBitmap);
					kpimageView.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (titleView != null)
				titleView.setText(getString(R.string.label_kanpian));
			try {
				if (qrBitmap == null)
					qrBitmap = UrlUtils.createQrCode(ApiUrls.DOWNLOAD_URL, 300, 300);
			} catch (com.google.zxing.WriterException e) {
				qrBitmap = null;
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				qrBitmap = null;
				e.printStackTrace();
			} catch (Exception e) {
				qrBitmap = null;
				e.printStackTrace();
			}
			if (qrBitmap == null) {		
				finish();
			}
			if (imageView != null) {
				imageView.setImageBitmap(qrBitmap);
			}
			if (hintView != null) {
				hintView.setText(getString(R.string.label_twocode_download_hint));
			}
	}

	
	@Override
	public void finish() {
		super.finish();
		try{
            LogUtils.debug(logTag, "finish");
            playHandler.removeMessages(MSG_PROGRESS);
            playHandler.removeMessages(MSG_HIDE_CONTROLLER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        LogUtils.info(logTag, "onCreate");
        episode = currentAsset;
   
        Display display = getWindowManager().getDefaultDisplay();
        VideoPlayerV4Activity.screenHeight = display.getHeight();
        VideoPlayerV4Activity.screenWidth = display.getWidth();
		// Swaps a portrait reading into landscape, so 1080x1920 becomes width 1920 and height
		// 1080.
		if (VideoPlayerV4Activity.screenHeight > VideoPlayerV4Activity.screenWidth) {
			int temp = VideoPlayerV4Activity.screenWidth;
			VideoPlayerV4Activity.screenWidth = VideoPlayerV4Activity.screenHeight;
			VideoPlayerV4Activity.screenHeight = temp;
		}

        /* 初始化Layout */
        setContentView(R.layout.videoplayer_activity_v4);
        
        headLayout = (LinearLayout) findViewById(R.id.videoplayer_head_ll);
        titleLayout = (RelativeLayout) findViewById(R.id.title_rl);
        controllerLayout = (LinearLayout) findViewById(R.id.videoplayer_controller_ll);
        
        // Runs once, when the main queue first goes idle after setup; returning false removes it.
        // It shows the controller and schedules its hide unless the activity is already finishing.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {

            @Override
            public boolean queueIdle() {
                if (!isFinishing()) {
                    showController();
                    scheduleHideController();
                }
                return false;
            }
        });
        subjectView = (TextView)findViewById(R.id.video_subject);
        urlPathView = (TextView)findViewById(R.id.video_url_path);
        
        videoView = (VideoView) findViewById(R.id.VideoView01);
        
        durationView = (TextView)findViewById(R.id.duration);
        playedView = (TextView)findViewById(R.id.has_played);
        
        prevButton = (ImageButton)findViewById(R.id.btn_prev);
        rewindButton = (ImageButton)findViewById(R.id.btn_rewind);
        playButton = (ImageButton)findViewById(R.id.btn_play);
        // The play button stays disabled until onPrepared, so it cannot start an unprepared
        // player.
        playButton.setEnabled(false);
        forwardButton = (ImageButton)findViewById(R.id.btn_forward);
        nextButton = (ImageButton)findViewById(R.id.btn_next);        
        fullscreenButton = (ImageButton)findViewById(R.id.btn_fullscreen);
        if (fullscreenButton != null)
            fullscreenButton.setVisibility(View.GONE);
        
        settingButton = (ImageButton)findViewById(R.id.btn_playersetting);
        if(settingButton != null)
        	settingButton.setVisibility(View.VISIBLE);
        
        finishButton = (ImageButton)findViewById(R.id.btn_finish);
        if (finishButton != null) {
        	finishButton.setNextFocusRightId(R.id.btn_playersetting);
        }
        if(prevButton != null)
        	prevButton.setNextFocusLeftId(R.id.btn_playersetting);
        
        fullScreen = UserPrefs.isFullScreen(VideoPlayerV4Activity.this.getApplication());
        
        settingButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
		    	showSettings();
			}
		});
        settingButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					findViewById(R.id.label_setting_btn).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.label_setting_btn).setVisibility(View.INVISIBLE);
				}
			}

		});
        
        finishButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The position stored by onPause stays the one saved earlier, since the player
				// position is not read for this exit.
				skipPositionSave = true;
				finish();
			}
		});

        finishButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					findViewById(R.id.label_finish_btn).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.label_finish_btn).setVisibility(View.INVISIBLE);
				}
			}
		});
        
        // Plays the previous episode of the loaded list; a missing list, an unknown episode or the
        // first episode returns with the controller hidden. The controls are reset to zero before
        // the switch.
        prevButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideController();
				List<AssetItem> episodes = VideoPlayerV4Activity.this.episodes;
				int k = episodes != null ? episodes.indexOf(episode) : -1;
				if (k <= 0)
					return;
				// Keeps onPause and onDestroy from writing progress while the switch runs;
				// loadEpisodeAsync clears it once the new links arrive.
				skipSave = true;
				playButton.setEnabled(false);
				playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
				durationView.setText("00:00:00");
		    	playedView.setText("00:00:00");
		    	seekBar.setProgress(0);
		    	seekBar.setEnabled(false);
				playItem(episodes.get(k - 1));
			}
		});
        prevButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					findViewById(R.id.label_prev_btn).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.label_prev_btn).setVisibility(View.INVISIBLE);
				}
			}
		});
        
        nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<AssetItem> episodes = VideoPlayerV4Activity.this.episodes;
				int k = episodes != null ? episodes.indexOf(episode) : -1;
				// Returns when there is no list, the episode is not in it, or it is the last
				// episode.
				if (k < 0 || k + 1 >= episodes.size())
					return;
				skipSave = true;
				playButton.setEnabled(false);
				playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
				durationView.setText("00:00:00");
				cancelHideController();
		    	playedView.setText("00:00:00");
		    	seekBar.setProgress(0);
		    	seekBar.setEnabled(false);
				playItem(episodes.get(k + 1));
			}
		});
        nextButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					findViewById(R.id.label_next_btn).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.label_next_btn).setVisibility(View.INVISIBLE);
				}
			}
		});
        
        // Toggles on the player's own state. Pausing marks the user pause, stops the tick and the
        // auto-hide, shows the loading layout with a pause text, and shows the banner. Starting
        // hides the banner and restarts the tick and the auto-hide.
        playButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (videoView.isPlaying()) {
					pausedByUser = true;
					videoView.pause();
					playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
					playHandler.removeMessages(MSG_PROGRESS);
					cancelHideController();
					showController();
					// The loading layout doubles as the pause sign: its text changes and its
					// spinner is hidden.
					LinearLayout layout = (LinearLayout) findViewById(R.id.loading_progress_middle);
					if (layout != null && !videoView.isPlaying()) {
						layout.setVisibility(View.VISIBLE);
						TextView requestText = (TextView) findViewById(R.id.request_resourcename);
						if (requestText != null) {
							requestText.setText("\u6682\u505c\u4e2d");
							ProgressBar progressBar = (ProgressBar)findViewById(R.id.loading_progress);
							if (progressBar != null)
							    progressBar.setVisibility(View.GONE);
						}
					}
					RelativeLayout twoCodeLayout = (RelativeLayout)findViewById(R.id.twocode_main_rl);
					if (twoCodeLayout != null) {
						twoCodeLayout.setVisibility(View.VISIBLE);
						showTwoCodeBanner();
						resumeReload = false;
					}
					// paused is false after a user pause and true once playback runs, so true
					// marks playback running or requested; onPrepared, touches and keys read it
					// that way.
					paused = false;
				} else {
					pausedByUser = false;
					videoView.start();
					playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
					scheduleHideController();
					if (!playHandler.hasMessages(MSG_PROGRESS)) {
						playHandler.sendEmptyMessage(MSG_PROGRESS);
					}
					RelativeLayout layout = (RelativeLayout) findViewById(R.id.twocode_main_rl);
					if (layout != null) {
						layout.setVisibility(View.GONE);
					}
					paused = true;
				}
			}
		});
        playButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					findViewById(R.id.label_playpause_btn).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.label_playpause_btn).setVisibility(View.INVISIBLE);
				}
			}
		});
        
        // ImageView alpha runs from 0 to 255, so 187 draws the buttons about 73% opaque.
        prevButton.setAlpha(187);
        rewindButton.setAlpha(187);
        playButton.setAlpha(187);
        forwardButton.setAlpha(187);
        nextButton.setAlpha(187);

        rewindButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Seeks only after a segment has been chosen. seekingByKey keeps onPrepared from
				// jumping back to playedTime, and focus moves to the seek bar so the seek shows
				// there.
				if (segmentIndex >= 0) {
					if (videoView!= null) {
					    seekingByKey = true;
					    playButton.clearFocus();
					    seekBar.requestFocus();
						videoView.seekBackward();
					}
				}
			}
		});
        rewindButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					findViewById(R.id.label_rewind_btn).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.label_rewind_btn).setVisibility(View.INVISIBLE);
				}
			}
		});
        
        forwardButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(segmentIndex>=0){
					if (videoView != null) {
					    seekingByKey = true;
					    playButton.clearFocus();
					    seekBar.requestFocus();
						videoView.seekForward();
					}
				}
			}
		});
        forwardButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					findViewById(R.id.label_forward_btn).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.label_forward_btn).setVisibility(View.INVISIBLE);
				}
			}
		});
        
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        // On release the bar's share becomes a position: 250 of 1000 on a 120000 ms segment seeks
        // to 30000 ms.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
			}
			public void onStartTrackingTouch(SeekBar bar) {
				touchSeeking = true;
			}
			public void onStopTrackingTouch(SeekBar bar) {
				touchSeeking = false;
				if (segmentIndex >= 0 && videoView != null) {
					videoView.seekTo((int)((double)bar.getProgress()/bar.getMax()*videoView.getDuration()));
				}
			}
		});
        // A single tap shows the controller and schedules its hide; onScroll turns vertical drags
        // at the screen edges into volume or brightness changes.
        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
        	public boolean onSingleTapUp(MotionEvent e) {
        		showController();
				scheduleHideController();
				return false;
        	}
        	
        	// Returns true for every scroll with a start event, so a drag in the middle of the
        	// screen is consumed and does not show the controller.
        	public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                    float distanceX, float distanceY) {
			    if (e1 == null)
			    	return false;
			    // Only drags starting within 40 px of the left edge (volume) or 30 px of the right
			    // edge (brightness) act. The offset is start minus current y, so dragging up
			    // raises the value. A 54-px drag on 1080 px gives 0.05.
			    if (e1.getX() < 40) {
                    // 左侧滑动调节音量
                    adjustVolume((e1.getY() - e2.getY()) / screenHeight);
                    // The overlay hides 1 s after the last drag step, since each step moves the
                    // pending hide.
                    gestureHandler.removeMessages(0);
		            gestureHandler.sendEmptyMessageDelayed(0, 1000);
				} else if (e1.getX() > (screenWidth - 30)) {
					// 右侧滑动调节亮度
					adjustBrightness((e1.getY() - e2.getY()) / screenHeight);
					gestureHandler.removeMessages(0);
		            gestureHandler.sendEmptyMessageDelayed(0, 1000);
				}
			    return true;
			}        	
        });
        // Runs once the player is ready: it clears loadFailed, enables the play button, applies
        // the scale mode, hides the loading and error layouts, and restores the saved time.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer player) {
				LogUtils.debug(logTag, "videoView.onPrepared");
				loadFailed = false;
				preparing = false;
				playButton.setEnabled(true);
				LinearLayout layout = (LinearLayout) findViewById(R.id.loading_progress_middle);
				if (layout!=null)
					layout.setVisibility(View.GONE);
				
				videoView.setFullScreen(fullScreen);
				RelativeLayout itemLayout = (RelativeLayout) findViewById(R.id.item_main_rl);
				if (itemLayout != null) {
					itemLayout.setBackgroundColor(Color.BLACK);
				}
				RelativeLayout errorLayout = (RelativeLayout) findViewById(R.id.item_errorinfo_rl);
				if (errorLayout != null) {
					errorLayout.setVisibility(View.GONE);
				}
				
				// Because paused true marks playback running, the tick and auto-hide start only
				// then, not after a user pause.
				if (paused) {
				    scheduleHideController();
					if (!playHandler.hasMessages(MSG_PROGRESS)) {
				        playHandler.sendEmptyMessage(MSG_PROGRESS);
					}
				}

				seekBar.setEnabled(true);
				// Seeks to the saved time unless a key seek is running or the last segment just
				// completed; the completed flag is cleared on the way and is used only once.
				if (playedTime > 0 && !seekingByKey && !playbackCompleted) {
					videoView.seekTo(playedTime);
				} else
					playbackCompleted = false;
			}
		});
        // Clears seekingByKey so the next prepare may restore playedTime again, and hides the
        // loading and error layouts.
        videoView.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			
			@Override
			public void onSeekComplete(MediaPlayer arg0) {
				seekingByKey = false;	
				LinearLayout layout = (LinearLayout) findViewById(R.id.loading_progress_middle);
				if (layout != null) {
					layout.setVisibility(View.GONE);
				}
				RelativeLayout itemLayout = (RelativeLayout) findViewById(R.id.item_main_rl);
				if (itemLayout != null) {
					itemLayout.setBackgroundColor(Color.BLACK);
				}
				RelativeLayout errorLayout = (RelativeLayout) findViewById(R.id.item_errorinfo_rl);
				if (errorLayout != null) {
					errorLayout.setVisibility(View.GONE);
				}
			}
		});

        // A change in video size applies the current scale mode again and clears loadFailed.
        videoView.setMySizeChangeLinstener(new MySizeChangeLinstener() {
			public void doMyThings() {
				loadFailed = false;
				videoView.setFullScreen(fullScreen);
				LinearLayout layout = (LinearLayout) findViewById(R.id.loading_progress_middle);
				if (layout!=null)
					layout.setVisibility(View.GONE);
			}
        });
        
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener. The tick stops, the controls are disabled and the error layout
        // shows.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra){
            	hasError = true;
            	playHandler.removeMessages(MSG_PROGRESS);
            	seekBar.setProgress(0);
                playButton.setEnabled(false);
                playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
				
            	hideController();
				
				RelativeLayout itemLayout = (RelativeLayout) findViewById(R.id.item_main_rl);
				if (itemLayout != null) {
					itemLayout.setBackgroundColor(Color.BLACK);
				}
            	RelativeLayout errorLayout = (RelativeLayout) findViewById(R.id.item_errorinfo_rl);
				if (errorLayout!=null)
					errorLayout.setVisibility(View.VISIBLE);
				LinearLayout layout = (LinearLayout) findViewById(R.id.loading_progress_middle);
				if (layout!=null)
					layout.setVisibility(View.GONE);

				// In series mode an error finishes the activity for asset types other than 10
				// instead of offering a retry.
				if (seriesEnabled && currentAsset != null && currentAsset.getAssetType() != 10) {
					finish();
					return true;
				}
				// The retry button fetches the links of the current source again; it gets focus so
				// the remote can press it at once.
				Button retry = (Button) findViewById(R.id.player_button_retry);
				if (retry != null) {
					retry.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							retryAsync();
						}
					});
					retry.requestFocus();
				}
				return true;
            }
        });
        // Completing the last segment finishes the activity unless series mode is on;
        // playNextAsync still finishes when no segment is left.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer arg0) {				
				playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
				playbackCompleted = true;
				if (!seriesEnabled && segmentIndex + 1 >= segments.size()) {
					finish();
					return;
				}
				playNextAsync();
			}
		});
        
		// Hides the status bar so the video uses the whole screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		operationOverlay = findViewById(R.id.operation_volume_brightness);
		operationIcon = (ImageView) findViewById(R.id.operation_bg);
		operationPercent = (ImageView) findViewById(R.id.operation_percent);
		// The audio service and maxVolume are set last in onCreate; the volume gestures and keys
		// need them.
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
	
    @Override
	protected void onDestroy() {
        // Writes the same progress keys as onPause and then stops the player. Nothing is written
        // when no links were loaded or skipSave is set.
        LogUtils.info(logTag, "onDestroy");
        
        if(segments!=null && segments.size()>0 && asset!=null && !skipSave) {
        	SharedPreferences settings = getSharedPreferences(getString(R.string.video_progress_settings), MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
	    	editor.putInt(asset.getReferer()+"_"+asset.getName()+"_position", segmentIndex);
	    	editor.putInt(asset.getReferer()+"_"+asset.getName()+"_playedTime", playedTime);
	    	
    		// For asset type 10, keys built from the intent's asset id and type hold the time and
    		// position, for example 42_10_playedTime. A completed asset stores -100 as the time.
    		if (getIntent().getIntExtra("assetType", 0) == 10) {
				if (!playbackCompleted)
				    editor.putInt(getIntent().getLongExtra("assetId", 0)+"_"+getIntent().getIntExtra("assetType", 0)+"_playedTime", playedTime);
				else {
					editor.putInt(getIntent().getLongExtra("assetId", 0)+"_"+getIntent().getIntExtra("assetType", 0)+"_playedTime", -100);
					// After completion, the source-level keys are removed for a single segment or
					// an index past the end, so the next start does not resume there.
					if (segments.size() == 1 || segmentIndex >= segments.size()) {
						editor.remove(asset.getReferer() + "_" + asset.getName() + "_position");
						editor.remove(asset.getReferer() + "_" + asset.getName() + "_playedTime");
					}
				}				
			    
			    // The asset-level position is kept only for multi-segment assets; an index past
			    // the end is stored as -1.
			    if (segments != null && segments.size() > 1) {	    	
				    editor.putInt(getIntent().getLongExtra("assetId", 0)+"_"+getIntent().getIntExtra("assetType", 0)+"_position", segmentIndex < segments.size()?segmentIndex:-1);
			    } 
			}
			
			editor.commit();				
        }

        playHandler.removeMessages(MSG_PROGRESS);
        playHandler.removeMessages(MSG_HIDE_CONTROLLER);
        
        if (videoView != null) {
        	videoView.stopPlayback();
        }
		super.onDestroy();
	}
    
    /**
     * Holds one playable URL with a backup URL and a title, all fixed at construction.
     */
    public final class VideoSegment implements Cloneable {
		final String url;
		final String backupUrl;
		final String title;

		public VideoSegment(String url, String backupUrl, String title) {
			this.url = url;
			this.backupUrl = backupUrl;
			if (title != null)
				this.title = title;
			else
				this.title = null;
		}
		
		/**
		 * Object.clone makes a field-by-field copy, and since the class implements Cloneable the
		 * catch path does not run in practice.
		 */
		@Override
		public final Object clone() {
        	VideoSegment o =null;
        	try{
        		o = (VideoSegment)super.clone();
        	}catch(CloneNotSupportedException e){
        		e.printStackTrace();
        	}
            return o;
    	}
	}
    
	/**
	 * A new intent only marks playback as running; it is not stored, so getIntent still returns
	 * the first intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		LogUtils.debug(logTag, "handling new Intent");
		paused = true;
	}

	@Override
    protected void onPause() {
		// Marks playback paused and blocks the reload on the next resume, stores the player
		// position and progress, and sends the stop broadcast for one partner. Any exception is
		// only printed, so super.onPause is always reached.
		try {
    		resumeReload = false;
			paused = false;
			
			// A finish-button exit or a failed load keeps the previous playedTime instead of the
			// player position.
			if (!skipPositionSave && !loadFailed)
			    playedTime = videoView.getCurrentPosition();
			// The skip applies to this one pause only.
			skipPositionSave = false;
			LogUtils.info(logTag, "onPause "+playedTime);
			videoView.pause();
			playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
	        
	        if(segments!=null && segments.size()>0 && asset!=null && !skipSave) {
				SharedPreferences settings = getSharedPreferences(getString(R.string.video_progress_settings), MODE_PRIVATE);
		    	SharedPreferences.Editor editor = settings.edit();
		    
		    	editor.putInt(asset.getReferer()+"_"+asset.getName()+"_position", segmentIndex);
		    	editor.putInt(asset.getReferer()+"_"+asset.getName()+"_playedTime", playedTime);
		    	
		    	if (getIntent().getIntExtra("assetType", 0) == 10) {
			        
		    		if (!playbackCompleted) {
					    editor.putInt(getIntent().getLongExtra("assetId", 0)+"_"+getIntent().getIntExtra("assetType", 0)+"_playedTime", playedTime);
		    		} else {
		    			editor.putInt(getIntent().getLongExtra("assetId", 0)+"_"+getIntent().getIntExtra("assetType", 0)+"_playedTime", -100);
		    		}				
			    
				    if (segments != null && segments.size() > 1) {	    	
					    editor.putInt(getIntent().getLongExtra("assetId", 0)+"_"+getIntent().getIntExtra("assetType", 0)+"_position", segmentIndex < segments.size()?segmentIndex:-1);
				    }
		    	}
				
				editor.commit();	        	
	        }
			// The broadcast is sent only when the partner string resource equals this fixed value
			// and the load did not fail; it runs on a new thread.
			if (getString(R.string.partner).equals("tcltv") && !loadFailed) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						sendPlayStopBroadcast();
					}
				}).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

    @Override
	protected void onResume() {
    	LogUtils.info(logTag, "onResume");
    	
    	// Initial load happens here rather than in onCreate. It is skipped after a pause (see
    	// onPause). It resumes unless the starter asked for 从头播放.
    	if(resumeReload){
    	    loadEpisodeAsync(null, null, resumesFirstLoad());
    	} 
    	
    	// Set back after the check, so only the resume right after a pause skips the reload.
    	resumeReload = true;
		
		super.onResume();
		
		// The helper is built on a background thread; until it exists, showSettings falls back to
		// resourceCode for the source name.
		if (refererHelper == null) {
			new Thread() {
				public void run() {
					refererHelper = new RefererHelper(getApplication());
				}
			}.start();
		}

	}
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees every event first; its result decides whether the controller
        // is shown.
        boolean ret = gestureDetector.onTouchEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        	case MotionEvent.ACTION_UP:
        		// Resets both gesture baselines on lift, so the next drag starts from the current
        		// volume and brightness; the overlay hides 500 ms later.
        		startVolume = -1;
        		screenBrightness = -1;
        		gestureHandler.removeMessages(0);
                gestureHandler.sendEmptyMessageDelayed(0, 500);
                break;
        	default:
        		break;
        }
        LogUtils.debug(logTag,  "gesture result is " + ret);
        // An event the detector did not consume shows the controller; its hide is scheduled only
        // while playback runs.
        if (!ret) {
        	showController();
        	if (paused) {
        		scheduleHideController();
        	}
            ret = super.onTouchEvent(event);
        }
        // A new touch clears the pending seek and the moved flag before the superclass sees it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	seekPending  = false;
        	touchMoved = false;
        	ret = super.onTouchEvent(event);
        }
        // On lift, a pending seek goes to seekTarget, with 0 or less seeking to the start.
        if (event.getAction() == MotionEvent.ACTION_UP) {
        	touchSeeking = false;
			if (seekPending) {
				if (seekTarget <= 0) {
					videoView.seekTo(0);
				} else {
				    videoView.seekTo(seekTarget);
				}
			}
        	ret = super.onTouchEvent(event);
        }
        return ret;
    }
    

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Returns true for the keys handled here; the other keys go to the superclass handler.
    	boolean result = true;
		LogUtils.debug(logTag, "onKeyDown--" + keyCode);

    	// The headset and play-pause keys take the last branch; all other keys are split into
    	// stop, non-navigation keys, MENU, and navigation keys while the controller is hidden.
    	if (keyCode != KeyEvent.KEYCODE_HEADSETHOOK && keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
    		// STOP while playing pauses the same way as the play button and flips paused.
    		if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP && videoView.isPlaying()) {
    			pausedByUser = true;
    			videoView.pause();
    			playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
    			playHandler.removeMessages(MSG_PROGRESS);
    			cancelHideController();
    			showController();
    			LinearLayout layout = (LinearLayout) findViewById(R.id.loading_progress_middle);
    			if (layout != null && !videoView.isPlaying()) {
    				layout.setVisibility(View.VISIBLE);
    				TextView requestText = (TextView) findViewById(R.id.request_resourcename);
    				if (requestText != null) {
    					requestText.setText("\u6682\u505c\u4e2d");
    					ProgressBar progressBar = (ProgressBar)findViewById(R.id.loading_progress);
    					if (progressBar != null)
    					    progressBar.setVisibility(View.GONE);
    				}
    			}
    			RelativeLayout twoCodeLayout = (RelativeLayout)findViewById(R.id.twocode_main_rl);
    			if (twoCodeLayout != null) {
    				twoCodeLayout.setVisibility(View.VISIBLE);
    				showTwoCodeBanner();
    				resumeReload = false;
    			}
    			paused = !paused;
    		} else if (keyCode != KeyEvent.KEYCODE_MENU &&
    				keyCode != KeyEvent.KEYCODE_ENTER &&
    				keyCode != KeyEvent.KEYCODE_DPAD_CENTER &&
    				keyCode != KeyEvent.KEYCODE_DPAD_UP &&
    				keyCode != KeyEvent.KEYCODE_DPAD_DOWN &&
    				keyCode != KeyEvent.KEYCODE_DPAD_LEFT &&
    				keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
    			// BACK with the controller visible only hides it and returns before the superclass
    			// handler. Otherwise the tick stops and the superclass handler runs for the key.
    			if (keyCode == KeyEvent.KEYCODE_BACK) {
    				if (controllerLayout != null && controllerLayout.getVisibility() == View.VISIBLE) {
    					hideController();
    					return false;
    				}
    				playHandler.removeMessages(MSG_PROGRESS);
    			} else if (keyCode == SETTINGS_KEY_CODE) {
    				// Returns right away without calling the superclass handler.
    				toggleFullScreen();
    				return result;
    			}
    		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
    			// MENU opens settings and then still reaches the superclass handler.
    			showSettings();
    		} else if (controllerLayout != null && controllerLayout.getVisibility() != View.VISIBLE) {
    			// With the controller hidden, UP and DOWN change the volume unless the focused
    			// pause layout takes the key, which shows the controller instead.
    			if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
    				RelativeLayout layout = (RelativeLayout) findViewById(R.id.twocode_pause_rl);
    				if (layout != null && layout.hasFocus() && layout.getVisibility() == View.VISIBLE) {
    					showController();
    					return result;
    				}
    				gestureHandler.removeMessages(0);
    				gestureHandler.sendEmptyMessageDelayed(0, 1000);
    				// With maxVolume 15, each press adds or removes (int)(1.5) = 1 step from the
    				// current volume.
    				startVolume = -1;
    				adjustVolume(0.1f);
    				return result;
    			}
    			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
    				RelativeLayout layout = (RelativeLayout) findViewById(R.id.twocode_pause_rl);
    				if (layout != null && layout.hasFocus() && layout.getVisibility() == View.VISIBLE) {
    					showController();
    					return result;
    				}
    				gestureHandler.removeMessages(0);
    				gestureHandler.sendEmptyMessageDelayed(0, 1000);
    				startVolume = -1;
    				adjustVolume(-0.1f);
    				return result;
    			}
    			showController();
    			if (paused) {
    				scheduleHideController();
    			}
    			// LEFT and RIGHT seek the same way as the rewind and forward buttons; CENTER and
    			// ENTER only move focus to the play button.
    			switch (keyCode) {
    				case KeyEvent.KEYCODE_DPAD_LEFT:
    					if (videoView != null) {
    						seekingByKey = true;
    						playButton.clearFocus();
    						seekBar.requestFocus();
    						videoView.seekBackward();
    					}
    					return result;
    				case KeyEvent.KEYCODE_DPAD_RIGHT:
    					if (videoView != null) {
    						seekingByKey = true;
    						playButton.clearFocus();
    						seekBar.requestFocus();
    						videoView.seekForward();
    					}
    					return result;
    				case KeyEvent.KEYCODE_DPAD_CENTER:
    					playButton.requestFocus();
    					return result;
    				case KeyEvent.KEYCODE_ENTER:
    					playButton.requestFocus();
    					return result;
    				default:
    					return result;
    			}
    		}
    		// The remaining keys, including navigation keys while the controller is visible, use
    		// the default handling such as moving focus.
    		result = super.onKeyDown(keyCode, event);
    	} else {
    		// paused false means a user pause, so the key resumes; otherwise it pauses the same
    		// way as the play button. paused is flipped afterwards in both cases.
    		if (!paused) {
    			pausedByUser = false;
    			videoView.start();
    			playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
    			scheduleHideController();
    			if (!playHandler.hasMessages(MSG_PROGRESS)) {
    				playHandler.sendEmptyMessage(MSG_PROGRESS);
    			}
    			RelativeLayout layout = (RelativeLayout) findViewById(R.id.twocode_main_rl);
    			if (layout != null) {
    				layout.setVisibility(View.GONE);
    			}
    		} else {
    			pausedByUser = true;
    			videoView.pause();
    			playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
    			playHandler.removeMessages(MSG_PROGRESS);
    			cancelHideController();
    			showController();
    			LinearLayout layout = (LinearLayout) findViewById(R.id.loading_progress_middle);
    			if (layout != null && !videoView.isPlaying()) {
    				layout.setVisibility(View.VISIBLE);
    				TextView requestText = (TextView) findViewById(R.id.request_resourcename);
    				if (requestText != null) {
    					requestText.setText("\u6682\u505c\u4e2d");
    					ProgressBar progressBar = (ProgressBar)findViewById(R.id.loading_progress);
    					if (progressBar != null)
    					    progressBar.setVisibility(View.GONE);
    				}
    			}
    			RelativeLayout twoCodeLayout = (RelativeLayout)findViewById(R.id.twocode_main_rl);
    			if (twoCodeLayout != null) {
    				twoCodeLayout.setVisibility(View.VISIBLE);
    				resumeReload = false;
    				showTwoCodeBanner();
    			}
    		}
    		// The flip keeps paused in step with the action just taken: true after resuming, false
    		// after pausing.
    		paused = !paused;
    	}
		return result;
	}
}
