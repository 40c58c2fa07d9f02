/*
 * An Android TV video player screen that asks the EPG service for an asset's play URLs, parses
 * them into a VideoInfo, follows HTTP redirects and plays the result in a Vitamio video view, with
 * an on-screen controller, a settings dialog and remote-key handling. Loading runs on background
 * threads: loadVideo starts a runnable, resolvePlayInfo picks the source and fills the shared
 * source arrays, and results and UI changes come back through runOnUiThread or messageHandler
 * messages. Many plain flags (paused, hasError, resumeNeeded, positionFixed, finished) are shared
 * between the key handler, the lifecycle callbacks and the listener classes. Playback progress is
 * written to SharedPreferences in onPause and again in onDestroy, under keys built from the
 * referer and item key, and for asset type 10 also from the intent's assetId and assetType.
 */
package com.allavel.videoplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import io.vov.vitamio.LibsChecker;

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

import com.allavel.common.AppSettings;
import com.allavel.common.EpgException;
import com.allavel.common.LogUtils;
import com.allavel.common.RefererHelper;
import com.allavel.common.VideoUrlParser;
import com.allavel.common.dialog.AsyncProgressDialog;
import com.allavel.common.epg.EpgQueryHelper;
import com.allavel.common.model.Asset;
import com.allavel.common.model.PlayUrl;
import com.allavel.common.model.VideoInfo;
import com.allavel.common.util.UrlUtils;
import com.allavel.vodapp4tv.ApiUrls;
import com.allavel.vodapp4tv.R;

/**
 * playingAsset, read in showSettings, is inherited from the superclass; every listener, handler
 * and runnable here receives this activity and works on its package-private fields directly.
 */
public class VideoPlayerSWActivity_tcl extends PlayerSuperAcctivity {
	/**
	 * Static, so every instance shares them; onCreate sets them and swaps them when needed so that
	 * screenWidth is always the larger side (landscape), and applyScaleMode sizes the video from
	 * them.
	 */
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	private RelativeLayout titleLayout;
	LinearLayout headLayout;
	LinearLayout controllerLayout;
	/**
	 * Used as the Context for dialogs and AppSettings, and by showSettings and switchDecoder,
	 * which compare its exact runtime class name to tell this software-decoding player apart from
	 * the others.
	 */
	Context context = this;

	private ImageView operationBgView;
	private ImageView operationPercentView;
	View volumeBrightnessView;
	private AudioManager audioManager;
	private int maxVolume;

	/**
	 * time display view
	 */
	TextView durationView = null;

	TextView hasPlayedView = null;

	SeekBar seekBar = null;

	private boolean sourceChecked = false;

	boolean hasEpisodes = false;

	String resourceCode = "";
	int episodeCount = 0;

	/**
	 * What codes for messageHandler: 0 drives progress updates and is removed or re-sent whenever
	 * playback stops or starts, 1 hides the controller, 9 carries a source string in obj (see
	 * postSetSource), 12 hides the settings dialog.
	 */
	private final int progressMessage = 0;
	private final int hidePanelMessage = 1;
	private final int setSourceMessage = 9;
	private final int hideSettingsMessage = 12;

	/**
	 * Set by hideController and showController; it only changes when controllerLayout exists.
	 */
	boolean controlsVisible = true;

	private ImageButton btnPrev = null;
	private ImageButton btnRewind = null;
	ImageButton btnPlay = null;
	private ImageButton btnForward = null;
	private ImageButton btnNext = null;
	private ImageButton btnFullscreen = null;
	private ImageButton btnSetting = null;
	private ImageButton btnFinish = null;

	/**
	 * Both bitmaps are built on the first showQrCode call and reused afterwards; qrBitmap goes
	 * back to null when generating it fails.
	 */
	private Bitmap cachedLogo = null;
	private Bitmap qrBitmap = null;

	VitamioVideoView videoView = null;

	TextView subjectView = null;
	TextView urlPathView = null;

	private GestureDetector gestureDetector = null;

	String tag = "VideoPlayerSWActivity_tcl";

	/**
	 * list of videos to play
	 */
	public LinkedList<PlaylistEntry> playList = new LinkedList<PlaylistEntry>();
	CharSequence[] labels = null;

	/**
	 * Index of the current playlist entry, -1 before any is chosen; it is saved as the "_position"
	 * preference and multiplied by the duration in sendPlayStopBroadcast.
	 */
	int playIndex = -1;
	/**
	 * Position in milliseconds; onPause reads it from the video view unless positionFixed is set,
	 * and it is saved as the "_playedTime" preference.
	 */
	int playedTime = 0;
	boolean fullscreen = false;
	/**
	 * The play/pause key pauses when this is true and starts playback when it is false, then flips
	 * it; switchEpisode, selectAsset and switchSource set it to true, and onPause sets it to false
	 * after pausing the view.
	 */
	boolean paused = true;

	/**
	 * Time in milliseconds when the current URLs were fetched; requestPlayback compares the
	 * seconds since then with VideoInfo.getValidSeconds to decide whether the URLs have expired.
	 */
	long requestTime = 0;
	String videoName = "";
	String videoImageUrl = "";

	PlayUrl currentSource = null;
	VideoInfo currentVideoInfo = null;
	Asset currentAsset = null;
	List<Asset> assetList = null;

	boolean episodeLoaded = false;
	boolean playbackReady = false;

	/**
	 * Moves the music stream by a fraction of the maximum volume relative to the current level.
	 * With maxVolume 15 and a current level of 7, 0.1f gives (int)1.5 = 1, so 8, and -0.1f gives
	 * (int)-1.5 = -1, so 6. Results above max are clamped to max; a negative result leaves
	 * targetVolume at its initial 0.
	 */
	private void adjustVolume(float percent) {
		try {
			int targetVolume = 0;
			// Reread on every call, so a change made with the hardware volume keys is taken into
			// account before the step is added.
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (savedVolume < 0) {
				savedVolume = 0;
			}
			operationBgView.setImageResource(R.drawable.videoplayer_volumn_bg);
			volumeBrightnessView.setVisibility(View.VISIBLE);

			int requestedVolume = (int) (maxVolume * percent) + savedVolume;
			if (requestedVolume > maxVolume) {
				targetVolume = maxVolume;
			} else if (requestedVolume >= 0) {
				targetVolume = requestedVolume;
			}
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0);

			ViewGroup.LayoutParams lp = operationPercentView.getLayoutParams();
			// Scales the percentage bar to the width of the full bar: level 8 of 15 on a 150 px
			// bar gives 8 * 150 / 15 = 80 px. Multiplying first keeps the integer division from
			// rounding to 0.
			lp.width = targetVolume * findViewById(R.id.operation_full).getLayoutParams().width / maxVolume;
			operationPercentView.setLayoutParams(lp);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Set by every failed resolve or redirect step; onPause starts PlayStopReporter only while it
	 * is false.
	 */
	boolean hasError = false;
	boolean seeking = false;
	/**
	 * When true, onPause skips writing progress; onDestroy does not check it.
	 */
	boolean skipSaveProgress = false;
	/**
	 * onPause clears it and onResume reloads only while it is true and then sets it back, so only
	 * a resume not preceded by this instance's onPause (the first one after onCreate) reloads the
	 * video.
	 */
	private boolean resumeNeeded = true;
	/**
	 * Lets other code fix playedTime before a pause; onPause then keeps that value instead of the
	 * view's position and clears the flag.
	 */
	boolean positionFixed = false;
	boolean pausedByUser = false;
	boolean finished = false;

	RefererHelper refererHelper = null;

	Handler messageHandler = new PlayerMessageHandler(this);

	/**
	 * Extra key code that onKeyDown maps to toggleFullscreen.
	 */
	private final int settingsKeyCode = 10064;

	// titles and resource codes of the available sources
	String[] sourceTitles = null;
	/**
	 * Parallel arrays, filled only by the first resolvePlayInfo call; sourceIndex points into both
	 * and stays -1 until a code matching the preferred URL is found or switchSource moves it.
	 */
	String[] sourceCodes = null;
	int sourceIndex = -1;

	private int savedVolume = -1;

	/**
	 * onKeyDown re-arms its message 0 one second ahead on each volume step, so it fires one second
	 * after the last step.
	 */
	private Handler seekHandler = new VolumeHideHandler(this);

	Dialog settingsDialog = null;

	/**
	 * Step values for switchSource; any other step leaves sourceIndex where it is but still
	 * reloads the source.
	 */
	private final int sourceNextStep = 10;
	private final int sourcePrevStep = -10;

	/**
	 * Index 1 means fullscreen, on, and software decoding in the settings dialog.
	 */
	private String[] scaleLabels = { "原始", "全屏" };
	String[] switchLabels = { "关", "开" };
	String[] decoderLabels = { "硬解", "软解" };

	View.OnFocusChangeListener settingFocusListener = new SettingRowFocusListener(this);

	/**
	 * Setting sub-view size.
	 * 
	 * @param width
	 * @param height
	 */
	private void setVideoSize(int width, int height) {
		// Changes only the view's layout size; the layout params must already exist.
		if (videoView != null) {
			ViewGroup.LayoutParams lp = videoView.getLayoutParams();
			lp.height = height;
			lp.width = width;
			videoView.setLayoutParams(lp);
		}
	}

	/**
	 * Runs the load off the UI thread because resolving and redirect lookup do network I/O.
	 * onResume passes a null asset and source with seeking enabled, switchSource passes a null
	 * asset with a source code, and selectAsset passes the asset without seeking.
	 */
	final void loadVideo(Asset asset, String source, boolean seekToLastPosition) {
		Thread t = new Thread(new LoadVideoRunnable(this, asset, source, seekToLastPosition));
		t.start();
	}

	/**
	 * Blocking network call that must run off the UI thread, which is why it notifies through
	 * runOnUiThread. A null list means a network error and an empty list means nothing was found;
	 * both set hasError and throw. It returns null when the first URL's code is not preferredUrl,
	 * and otherwise returns the parsed VideoInfo, even one that fails the checks below.
	 */
	final VideoInfo resolvePlayInfo(int assetId, long epgId, long channelId, String preferredUrl) throws EpgException {
		List<PlayUrl> urls = EpgQueryHelper.getPlayUrls(getApplication(), assetId, epgId, channelId, preferredUrl);
		if (urls == null) {
			hasError = true;
			throw new EpgException(getString(R.string.epg_exception_networkerror));
		}

		if (urls.size() == 0) {
			hasError = true;
			throw new EpgException(getString(R.string.epg_exception_notfound));
		}
		// Only the first returned URL is played. With codes [A, B] and preferredUrl B, the
		// mismatch branch below runs even though B is in the list; a null preferredUrl also takes
		// that branch.
		currentSource = urls.get(0);
		String[] titleArray = new String[urls.size()];
		String[] urlArray = new String[urls.size()];
		for (int i = 0; i < urls.size(); i++) {
			PlayUrl play = urls.get(i);
			titleArray[i] = play.getName();
			urlArray[i] = play.getCode();
			// The matching index is recorded only on the first call, while sourceTitles is still
			// null, so later reloads keep the index chosen by switchSource.
			if (play.getCode().equals(preferredUrl) && sourceTitles == null) {
				sourceIndex = i;
			}
		}
		// Kept from the first call so the order switchSource steps through stays the same across
		// reloads.
		if (sourceTitles == null) {
			sourceTitles = titleArray;
		}
		if (sourceCodes == null) {
			sourceCodes = urlArray;
		}

		VideoInfo result;
		if (!currentSource.getCode().equals(preferredUrl)) {
			// Clearing currentSource makes showSettings fall back to the referer site name or
			// resourceCode for the source label.
			currentSource = null;
			hasError = true;
			// popup available urls
			LogUtils.debug(tag, "1来源无法播放");
			runOnUiThread(new SourceMismatchNotifier(this, titleArray, urlArray, preferredUrl));
			LogUtils.debug(tag, "3来源无法播放");
			result = null;
		} else {
			LogUtils.debug(tag, "4继续");
			try {
				// A value like "u1|u2|u3" is played as segments; "|" only at index 0 does not
				// split. The first segment is parsed fully through a copy of the PlayUrl carrying
				// the source's type, id, code and name; each later segment's URLs are appended to
				// that result's list.
				if (currentSource.getVideoUrls().indexOf("|") > 0) {
					// The pipe is escaped because split takes a regular expression, where | means
					// alternation.
					String[] videoUrls = currentSource.getVideoUrls().split("\\|");
					result = null;
					for (int j = 0; j < videoUrls.length; j++) {
						String url = videoUrls[j];
						// While no segment has parsed to a result yet, the next segment gets a
						// full parse instead of having its URLs appended.
						if (result == null) {
							PlayUrl pu = new PlayUrl();
							pu.setSourceType(currentSource.getSourceType());
							pu.setSourceId(currentSource.getSourceId());
							pu.setCode(currentSource.getCode());
							pu.setName(currentSource.getName());
							pu.setVideoUrls(url);
							result = VideoUrlParser.parse(getApplication(), pu, false);
						} else {
							try {
								ArrayList<String> playUrls = VideoUrlParser.parseSegmentUrls(url, getApplication(), currentSource.getSourceId());
								result.getUrls().addAll(playUrls);
							} catch (EpgException e2) {
								hasError = true;
								e2.printStackTrace();
							}
						}
					}
				} else {
					result = VideoUrlParser.parse(getApplication(), currentSource, false);
				}
			} catch (EpgException e4) {
				hasError = true;
				throw e4;
			}
			// Unusable means null, a status other than "0", a null or empty URL list, or a null
			// first URL. The user is shown the sources, and the result is still returned.
			if (result == null || !result.getStatus().equals("0") || result.getUrls() == null || result.getUrls().size() == 0 || result.getUrls().get(0) == null) {
				hasError = true;
				// popup available urls
				LogUtils.debug(tag, "1来源无法播放");
				runOnUiThread(new SourceFailureNotifier(this, titleArray, urlArray, preferredUrl));
			}
		}

		return result;
	}

	/**
	 * Returns url unchanged when it is not http(s) or when playMode is 1. Otherwise it sends a GET
	 * with browser-like headers and the VideoInfo referer, and builds the address from the request
	 * and target host left in the HttpContext after any redirects. If the request fails and those
	 * attributes are missing, the exception below keeps the original URL. This is a blocking
	 * network call.
	 */
	public final String resolveRedirect(String url, VideoInfo videoInfo) {
		String rUrl = url;
		if (URLUtil.isNetworkUrl(url)) {
			String referer = videoInfo != null ? videoInfo.getReferer() : null;
			if (videoInfo != null && videoInfo.getPlayMode() == 1) {
				return rUrl;
			}

			DefaultHttpClient client = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			HttpContext httpContext = new BasicHttpContext();
			httpGet.setHeader("Accept", "*/*");
			httpGet.setHeader("Accept-Encoding", "gzip, deflate");
			httpGet.setHeader("Accept-Language", "zh-cn");
			if (referer != null) {
				LogUtils.debug(tag, "setting referer in getRedirectedUrl " + referer);
				httpGet.setHeader("Referer", referer);
			}
			httpGet.setHeader("User-Agent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_4; zh-cn) AppleWebKit/533.17.8 (KHTML, like Gecko) Version/5.0.1 Safari/533.17.8");
			try {
				HttpResponse response = client.execute(httpGet, httpContext);
				LogUtils.debug(tag, "content type is " + response.getEntity().getContentType());
				LogUtils.debug(tag, "status is " + response.getStatusLine().toString());
			} catch (ClientProtocolException e1) {
				hasError = true;
				e1.printStackTrace();
			} catch (IOException e1) {
				hasError = true;
				e1.printStackTrace();
			}
			// The response body is not read; shutting the connection manager down releases the
			// connection, and the context attributes can still be read afterwards.
			client.getConnectionManager().shutdown();
			try {
				HttpUriRequest request = (HttpUriRequest) httpContext.getAttribute(ExecutionContext.HTTP_REQUEST);
				HttpHost targetHost = (HttpHost) httpContext.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
				rUrl = targetHost.toURI() + request.getURI();
				LogUtils.debug(tag, "real flv is at " + rUrl);
			} catch (Exception e) {
				// keep the original url when no redirect target is known
			}
		}

		return rUrl;
	}

	/**
	 * Clears the resume position and the loaded flag so the new episode starts from the beginning.
	 */
	public final void switchEpisode(int episode) {
		playedTime = 0;
		paused = true;
		episodeLoaded = false;
		requestPlayback(episode);
	}

	@Override
	public final void selectAsset(Asset asset) {

		if (asset != null) {
			String url = resourceCode;

			paused = true;
			if (videoView != null) {
				videoView.stopPlayback();
			}
			loadVideo(asset, url, false);
		}
	}

	public final void requestPlayback(int episode) {
		// && binds tighter than ||, so this reads as "a non-empty playlist, or both a VideoInfo
		// and a source"; the next line then reads currentVideoInfo.
		if (playList != null && playList.size() != 0 || currentVideoInfo != null && currentSource != null) {
			// A non-negative validSeconds means the parsed URLs expire; they are refetched only
			// after that many seconds, under a progress dialog. A negative value means no expiry,
			// and playback is refreshed on a background thread.
			if (currentVideoInfo.getValidSeconds() >= 0) {
				// the parsed urls expire after the given number of seconds
				if ((System.currentTimeMillis() - requestTime) / 1000 > currentVideoInfo.getValidSeconds()) {
					LogUtils.debug(tag, (playList != null && !playList.isEmpty() ? playList.getFirst().id : null) + " is invalid!xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
					LogUtils.debug(tag, "this.valid = " + currentVideoInfo.getValidSeconds());
					AsyncProgressDialog progressDialog = new AsyncProgressDialog(context);
					progressDialog.setMessage(getString(R.string.get_video_ing));
					progressDialog.setTask(new ReloadVideoTask(this, episode));
					progressDialog.setOnSuccess(new ReloadVideoCallback(this, episode));
					progressDialog.setOnFailure(new ReloadCancelCallback(this));
					progressDialog.start();
				}
			} else {
				new Thread(new RefreshPlaybackRunnable(this, episode)).start();
			}
		}
	}

	/**
	 * Fills the pause panel with the logo and a 300x300 QR code for ApiUrls.DOWNLOAD_URL. The
	 * views are looked up on every call, but both bitmaps are built once and cached.
	 */
	public final void showQrCode() {
		TextView twocodeTitle = (TextView) this.findViewById(R.id.twocode_title);
		ImageView kanpianImg = (ImageView) this.findViewById(R.id.kanpian_img);
		ImageView twocodeImgNew = (ImageView) this.findViewById(R.id.twocode_img_new);
		TextView twocodeHint = (TextView) this.findViewById(R.id.twocode_hint);

		if (kanpianImg != null) {
			try {
				if (cachedLogo == null) {
					cachedLogo = BitmapFactory.decodeResource(getResources(), R.drawable.ksvodtv);
				}
				kanpianImg.setImageBitmap(cachedLogo);
				kanpianImg.setVisibility(View.VISIBLE);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		if (twocodeTitle != null) {
			twocodeTitle.setText(getString(R.string.label_kanpian));
		}

		final int width = 300;
		final int height = 300;
		try {
			if (qrBitmap == null) {
				qrBitmap = UrlUtils.createQrBitmap(ApiUrls.DOWNLOAD_URL, width, height);
			}
		} catch (com.a.a.e e1) {
			qrBitmap = null;
			e1.printStackTrace();
		} catch (OutOfMemoryError ome) {
			qrBitmap = null;
			ome.printStackTrace();
		} catch (Exception oex) {
			qrBitmap = null;
			oex.printStackTrace();
		}
		if (qrBitmap == null) {
			// finish() does not return early, so the views below are still updated, with a null
			// bitmap in that case.
			finish();
		}
		if (twocodeImgNew != null) {
			twocodeImgNew.setImageBitmap(qrBitmap);
		}
		if (twocodeHint != null) {
			twocodeHint.setText(getString(R.string.label_twocode_download_hint));
		}
	}

	/**
	 * Saves the choice under the fullscreen preference key, so AppSettings.isFullscreen, which
	 * toggleFullscreen and showSettings read, reflects it.
	 */
	private void setFullscreen(boolean doFullscreen) {
		fullscreen = doFullscreen;
		AppSettings.putBoolean(getApplication(), getString(R.string.setting_videoplayer_fullscreen_key), fullscreen);
	}

	/**
	 * Mode 0 stretches the video to the whole screen; mode 1 fits it inside the screen keeping its
	 * aspect ratio. Both modes save the matching fullscreen preference.
	 */
	final void applyScaleMode(int mode) {
		switch (mode) {
		case 0:
			setFullscreen(true);
			LogUtils.debug(tag, "setting video scale to screenWidth:" + screenWidth + " screenHeight: " + screenHeight);
			setVideoSize(screenWidth, screenHeight);
			break;
		case 1:
			setFullscreen(false);
			int vWidth = videoView.getVideoWidth();
			int vHeight = videoView.getVideoHeight();
			int mWidth = screenWidth;
			int mHeight = screenHeight;

			// fit the video into the screen keeping its aspect ratio
			if (vWidth > 0 && vHeight > 0) {
				// Cross-multiplication compares the aspect ratios without floating point. On a
				// 1920x1080 screen, 1280x544 video gives 1382400 >= 1044480, so the height becomes
				// 1920 * 544 / 1280 = 816; 640x480 video gives 691200 < 921600, so the width
				// becomes 1080 * 640 / 480 = 1440. Unknown (0) video sizes keep the full screen
				// size.
				if (vWidth * mHeight >= mWidth * vHeight) {
					mHeight = mWidth * vHeight / vWidth;
				} else if (vWidth * mHeight < mWidth * vHeight) {
					mWidth = mHeight * vWidth / vHeight;
				}
			}
			LogUtils.debug(tag, "setting video scale to mWidth: " + mWidth + " mHeight: " + mHeight);
			setVideoSize(mWidth, mHeight);
			break;
		default:
			break;
		}
	}

	/**
	 * Cancels a pending auto-hide first so a late message cannot act on the panel after it is
	 * already hidden.
	 */
	final void hideController() {
		messageHandler.removeMessages(hidePanelMessage);
		if (controllerLayout != null) {
			controllerLayout.setVisibility(View.INVISIBLE);
			if (titleLayout != null) {
				titleLayout.setVisibility(View.INVISIBLE);
			}
			controlsVisible = false;
		}
	}

	/**
	 * Focuses the play button so D-pad navigation starts there; btnPlay must be set whenever
	 * controllerLayout is.
	 */
	final void showController() {
		if (controllerLayout != null) {
			controllerLayout.setVisibility(View.VISIBLE);
			btnPlay.requestFocus();
			if (titleLayout != null) {
				titleLayout.setVisibility(View.VISIBLE);
			}
			controlsVisible = true;
		}
	}

	/**
	 * Removing before sending restarts the 5-second timer instead of stacking several hide
	 * messages.
	 */
	final void scheduleHideController() {
		messageHandler.removeMessages(hidePanelMessage);
		messageHandler.sendEmptyMessageDelayed(hidePanelMessage, 5000);
	}

	final void cancelHideController() {
		messageHandler.removeMessages(hidePanelMessage);
	}

	final void dismissSettings() {
		if (settingsDialog != null && settingsDialog.isShowing()) {
			settingsDialog.dismiss();
		}
	}

	/**
	 * Rebuilds the settings dialog each time, dismissing the old one first. The series row shows
	 * only for assets with episodes whose category is not 10, and skip-preambles only for asset
	 * type 11. playingAsset is dereferenced below without a null check, so it must be set before
	 * this runs. The dialog closes itself 5 seconds after being shown unless the timer is
	 * re-armed.
	 */
	final void showSettings() {
		dismissSettings();
		settingsDialog = new PlayerSettingsDialog(this, context);
		settingsDialog.setContentView(R.layout.dialog_setting_player);
		View skipPreamblesRow = settingsDialog.findViewById(R.id.setting_skippreambles_rl);
		View fullscreenRow = settingsDialog.findViewById(R.id.setting_fullscreen_rl);
		View decoderRow = settingsDialog.findViewById(R.id.setting_sw_rl);
		View sourceRow = settingsDialog.findViewById(R.id.setting_source_rl);
		View seriesRow = settingsDialog.findViewById(R.id.setting_series_rl);
		TextView skipPreamblesValue = (TextView) settingsDialog.findViewById(R.id.setting_skippreambles_value_tv);
		TextView fullscreenValue = (TextView) settingsDialog.findViewById(R.id.setting_fullscreen_value_tv);
		TextView sourceValue = (TextView) settingsDialog.findViewById(R.id.setting_source_value_tv);
		TextView decoderValue = (TextView) settingsDialog.findViewById(R.id.setting_sw_value_tv);
		TextView seriesLabel = (TextView) settingsDialog.findViewById(R.id.setting_series_labe_tv);
		TextView seriesValue = (TextView) settingsDialog.findViewById(R.id.setting_series_value_tv);
		if (hasEpisodes) {
			if (playingAsset != null && playingAsset.getCategoryId() != 10) {
				seriesRow.setVisibility(View.VISIBLE);
			} else {
				seriesRow.setVisibility(View.GONE);
			}
		} else {
			seriesRow.setVisibility(View.GONE);
		}
		if (currentAsset != null && currentAsset.getAssetType() == 11) {
			skipPreamblesRow.setVisibility(View.VISIBLE);
		} else {
			skipPreamblesRow.setVisibility(View.GONE);
		}
		if (skipPreamblesRow != null) {
			skipPreamblesRow.setOnFocusChangeListener(settingFocusListener);
		}
		if (fullscreenRow != null) {
			fullscreenRow.setOnFocusChangeListener(settingFocusListener);
		}
		if (decoderRow != null) {
			decoderRow.setOnFocusChangeListener(settingFocusListener);
		}
		if (sourceRow != null) {
			sourceRow.setOnFocusChangeListener(settingFocusListener);
		}
		if (seriesRow != null) {
			seriesRow.setOnFocusChangeListener(settingFocusListener);
			seriesRow.setOnClickListener(new SeriesRowClickListener(this));
		}
		View skipPreamblesLeft = settingsDialog.findViewById(R.id.skippreambles_lt);
		if (skipPreamblesLeft != null) {
			skipPreamblesLeft.setOnClickListener(new SkipPreamblesLeftListener(this));
		}
		View skipPreamblesRight = settingsDialog.findViewById(R.id.skippreambles_gt);
		if (skipPreamblesRight != null) {
			skipPreamblesRight.setOnClickListener(new SkipPreamblesRightListener(this));
		}
		View fullscreenLeft = settingsDialog.findViewById(R.id.fullscreen_lt);
		if (fullscreenLeft != null) {
			fullscreenLeft.setOnClickListener(new FullscreenLeftListener(this));
		}
		View fullscreenRight = settingsDialog.findViewById(R.id.fullscreen_gt);
		if (fullscreenRight != null) {
			fullscreenRight.setOnClickListener(new FullscreenRightListener(this));
		}
		View sourceLeft = settingsDialog.findViewById(R.id.source_lt);
		if (sourceLeft != null) {
			sourceLeft.setOnClickListener(new SourceLeftListener(this));
		}
		View sourceRight = settingsDialog.findViewById(R.id.source_gt);
		if (sourceRight != null) {
			sourceRight.setOnClickListener(new SourceRightListener(this));
		}
		View decoderLeft = settingsDialog.findViewById(R.id.sw_lt);
		if (decoderLeft != null) {
			decoderLeft.setOnClickListener(new DecoderLeftListener(this));
		}
		View decoderRight = settingsDialog.findViewById(R.id.sw_gt);
		if (decoderRight != null) {
			decoderRight.setOnClickListener(new DecoderRightListener(this));
		}
		int category = playingAsset.getCategoryId();
		// Categories 12 and 1201 get the alternative wording for the series row's label and value;
		// all others get the default playlist wording.
		if (category != 12 && category != 1201) {
			if (seriesLabel != null) {
				seriesLabel.setText(getString(R.string.label_playlist_btn));
			}
			if (seriesValue != null) {
				seriesValue.setText(getResources().getString(R.string.setting_player_series));
			}
		} else {
			if (seriesLabel != null) {
				seriesLabel.setText(getString(R.string.label_playlist_btn_zongyi));
			}
			if (seriesValue != null) {
				seriesValue.setText(getResources().getString(R.string.setting_player_zongyi));
			}
		}
		if (skipPreamblesValue != null) {
			if (AppSettings.isSkipPreambles(context)) {
				skipPreamblesValue.setText(switchLabels[1]);
			} else {
				skipPreamblesValue.setText(switchLabels[0]);
			}
		}
		if (fullscreenValue != null) {
			if (AppSettings.isFullscreen(context)) {
				fullscreenValue.setText(scaleLabels[1]);
			} else {
				fullscreenValue.setText(scaleLabels[0]);
			}
		}
		if (sourceValue != null) {
			String sourceName = "";
			if (currentSource != null) {
				sourceName = currentSource.getName();
			}
			// Fallback order for the label: the current source's name, then the site name of the
			// intent's "referer" extra once refererHelper is loaded, then resourceCode; if all are
			// blank the source row is hidden.
			if (sourceName == null || sourceName.trim().length() == 0) {
				if (refererHelper != null) {
					sourceName = RefererHelper.getSiteName(getIntent().getStringExtra("referer"));
				} else {
					sourceName = resourceCode;
				}
			}
			if (sourceName != null && sourceName.trim().length() != 0) {
				if (sourceRow != null) {
					sourceRow.setVisibility(View.VISIBLE);
				}
				sourceValue.setText(sourceName);
			} else if (sourceRow != null) {
				sourceRow.setVisibility(View.GONE);
			}
		}
		View sourceLeftArrow = settingsDialog.findViewById(R.id.source_lt);
		View sourceRightArrow = settingsDialog.findViewById(R.id.source_gt);
		// With one source or none there is nothing to step to, so the arrows are made invisible;
		// INVISIBLE keeps their space in the layout.
		if (sourceTitles != null && sourceTitles.length > 1) {
			if (sourceLeftArrow != null) {
				sourceLeftArrow.setVisibility(View.VISIBLE);
			}
			if (sourceRightArrow != null) {
				sourceRightArrow.setVisibility(View.VISIBLE);
			}
		} else {
			if (sourceLeftArrow != null) {
				sourceLeftArrow.setVisibility(View.INVISIBLE);
			}
			if (sourceRightArrow != null) {
				sourceRightArrow.setVisibility(View.INVISIBLE);
			}
		}
		if (decoderValue != null) {
			// Compares the exact runtime class name. Only VideoPlayerSWActivity_tcl itself shows
			// decoderLabels[1]; any other class, subclasses included, shows decoderLabels[0].
			if (context.getClass().getName().equals(VideoPlayerSWActivity_tcl.class.getName())) {
				decoderValue.setText(decoderLabels[1]);
			} else {
				decoderValue.setText(decoderLabels[0]);
			}
		}
		settingsDialog.show();
		scheduleHideSettings();
	}

	/**
	 * Decides from the saved preference rather than the fullscreen field, then updates the scale,
	 * the preference and the dialog label together.
	 */
	final void toggleFullscreen() {
		TextView fullscreenValue = null;
		if (settingsDialog != null) {
			fullscreenValue = (TextView) settingsDialog.findViewById(R.id.setting_fullscreen_value_tv);
		}
		if (!AppSettings.isFullscreen(context)) {
			applyScaleMode(0);
			setFullscreen(true);
			if (fullscreenValue != null) {
				fullscreenValue.setText(scaleLabels[1]);
			}
		} else {
			applyScaleMode(1);
			setFullscreen(false);
			if (fullscreenValue != null) {
				fullscreenValue.setText(scaleLabels[0]);
			}
		}
	}

	/**
	 * Moves to the next or previous source and reloads the video from it.
	 */
	void switchSource(int step) {
		// Needs at least two sources. With 3 sources and index 2, the next step gives 3, which
		// wraps to 0; with index -1 (no match yet), the previous step gives -2, which wraps to 2,
		// and the next step gives 0.
		paused = true;
		if (sourceTitles != null && sourceTitles.length != 0 && sourceTitles.length != 1) {
			if (step == sourceNextStep) {
				sourceIndex++;
			} else if (step == sourcePrevStep) {
				sourceIndex--;
			}
			// wrap around at both ends
			if (sourceIndex < 0) {
				sourceIndex = sourceTitles.length - 1;
			}
			if (sourceIndex >= sourceTitles.length) {
				sourceIndex = 0;
			}
			if (settingsDialog != null && settingsDialog.isShowing()) {
				View sourceLeft = settingsDialog.findViewById(R.id.source_lt);
				View sourceRight = settingsDialog.findViewById(R.id.source_gt);
				TextView sourceValue = (TextView) settingsDialog.findViewById(R.id.setting_source_value_tv);
				if (sourceTitles.length > 1) {
					if (sourceLeft != null) {
						sourceLeft.setVisibility(View.VISIBLE);
					}
					if (sourceRight != null) {
						sourceRight.setVisibility(View.VISIBLE);
					}
				} else {
					if (sourceLeft != null) {
						sourceLeft.setVisibility(View.INVISIBLE);
					}
					if (sourceRight != null) {
						sourceRight.setVisibility(View.INVISIBLE);
					}
				}
				if (sourceValue != null) {
					sourceValue.setText(sourceTitles[sourceIndex]);
				}
			}
			if (videoView != null) {
				videoView.stopPlayback();
			}
			// Progress updates are stopped before the old playback is replaced and restarted
			// afterwards, so they never read the stopped view mid-switch.
			messageHandler.removeMessages(progressMessage);
			// Checked against sourceCodes because the two arrays are assigned separately in
			// resolvePlayInfo.
			if (sourceIndex >= 0 && sourceIndex < sourceCodes.length) {
				loadVideo(null, sourceCodes[sourceIndex], false);
			}
			if (!messageHandler.hasMessages(progressMessage)) {
				messageHandler.sendEmptyMessage(progressMessage);
			}
		}
	}

	/**
	 * Tells the TV launcher where playback stopped.
	 */
	void sendPlayStopBroadcast() {
		try {
			int position = (int) videoView.getDuration() * playIndex + playedTime;
			if (position != 0) {
				Intent intent = new Intent();
				intent.setAction("com.tv.playstop");
				intent.putExtra("srcApp", getApplicationInfo().packageName + ".PlayVideoReceiver");
				intent.putExtra("videoId", currentAsset.getAssetId() + "|" + currentAsset.getAssetType());
				intent.putExtra("videoName", videoName);
				intent.putExtra("videoImgUrl", videoImageUrl);
				// Type 12 assets identify the episode by showtime; all other types use the episode
				// index.
				if (currentAsset.getAssetType() == 12) {
					intent.putExtra("episodeId", currentAsset.getItemId() + "|" + resourceCode + "|" + currentAsset.getShowtime());
				} else {
					intent.putExtra("episodeId", currentAsset.getItemId() + "|" + resourceCode + "|" + currentAsset.getIdx());
				}
				intent.putExtra("episodeName", currentAsset.getEpisodeName(videoName));
				intent.putExtra("episodeCount", episodeCount);
				intent.putExtra("currentPosition", position);
				intent.putExtra("duration", videoView.getDuration() * (playIndex + 1));
				sendBroadcast(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Re-arms the 5-second auto-close of the settings dialog, removing the earlier message first
	 * so only one is pending.
	 */
	void scheduleHideSettings() {
		messageHandler.removeMessages(hideSettingsMessage);
		messageHandler.sendEmptyMessageDelayed(hideSettingsMessage, 5000);
	}

	/**
	 * Flips the saved skip-preambles preference and updates the dialog label if the dialog exists.
	 */
	void toggleSkipPreambles() {
		TextView skipPreamblesValue = null;
		if (settingsDialog != null) {
			skipPreamblesValue = (TextView) settingsDialog.findViewById(R.id.setting_skippreambles_value_tv);
		}
		if (!AppSettings.isSkipPreambles(context)) {
			AppSettings.setSkipPreambles(context, true);
			if (skipPreamblesValue != null) {
				skipPreamblesValue.setText(switchLabels[1]);
			}
		} else {
			AppSettings.setSkipPreambles(context, false);
			if (skipPreamblesValue != null) {
				skipPreamblesValue.setText(switchLabels[0]);
			}
		}
	}

	/**
	 * Switches between hardware and software decoding by restarting the
	 * playback in the other player activity.
	 */
	void switchDecoder() {
		TextView decoderValue = null;
		if (settingsDialog != null) {
			decoderValue = (TextView) settingsDialog.findViewById(R.id.setting_sw_value_tv);
		}
		Class<?> playerClass;
		if (context.getClass().getName().equals(VideoPlayerSWActivity_tcl.class.getName())) {
			AppSettings.putBoolean(getApplication(), getString(R.string.setting_thirdparty_videoplayer_key), false);
			if (decoderValue != null) {
				decoderValue.setText(decoderLabels[0]);
			}
			playerClass = VideoPlayerV4Activity.class;
		} else {
			AppSettings.putBoolean(getApplication(), getString(R.string.setting_thirdparty_videoplayer_key), true);
			if (decoderValue != null) {
				decoderValue.setText(decoderLabels[1]);
			}
			playerClass = VideoPlayerSWActivity.class;
		}
		Intent intent = new Intent();
		intent.setClass(context, playerClass);
		if (currentAsset != null) {
			intent.putExtra("assetName", videoName);
			intent.putExtra("smallphoto", videoImageUrl);
			intent.putExtra("assetId", currentAsset.getAssetId());
			intent.putExtra("assetType", currentAsset.getAssetType());
			intent.putExtra("itemId", currentAsset.getItemId());
			intent.putExtra("idx", currentAsset.getIdx());
			intent.putExtra("showtime", currentAsset.getShowtime());
			intent.putExtra("isOnline", true);
			intent.putExtra("resourceCode", resourceCode);
			intent.putExtra("assetTotal", episodeCount);
			intent.putExtra("isShowBreakPointPlayDialog", 2);
			// Asset type 10 does not get the auto-play-next extra.
			if (10 != currentAsset.getAssetType()) {
				intent.putExtra("needAutoPlayNext", true);
			}
			intent.putExtra("assetItem", currentAsset);
			if (currentSource != null) {
				intent.putExtra("videostart", currentSource.getVideoStart());
				intent.putExtra("videoend", currentSource.getVideoEnd());
			}
		} else {
			// With no loaded asset, the original launch intent is reused with only its target
			// class and the break-point flag changed, so its other extras carry over.
			intent = getIntent();
			intent.setClass(context, playerClass);
			intent.putExtra("isShowBreakPointPlayDialog", 2);
		}
		startActivity(intent);
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Sends the source string to messageHandler as a what-9 message so it is handled on that
	 * handler's looper; Message.obtain reuses a pooled message.
	 */
	void postSetSource(String source) {
		Message message = Message.obtain(messageHandler);
		message.what = setSourceMessage;
		message.obj = source;
		message.sendToTarget();
	}

	/**
	 * Runs the asset-list load on its own thread, away from the UI thread.
	 */
	void startAssetListLoader() {
		new Thread(new AssetListLoader(this)).start();
	}

	/**
	 * Runs the episode-list load on its own thread, away from the UI thread.
	 */
	void startEpisodeListLoader() {
		new Thread(new EpisodeListLoader(this)).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.info(tag, "onCreate");

		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		// Swaps the sides on a portrait report so later sizing always treats the screen as
		// landscape.
		if (screenHeight > screenWidth) {
			int t = screenWidth;
			screenWidth = screenHeight;
			screenHeight = t;
		}
		setContentView(R.layout.videoplayer_activity_v4_sw);
		headLayout = (LinearLayout) this.findViewById(R.id.videoplayer_head_ll);
		titleLayout = (RelativeLayout) this.findViewById(R.id.title_rl);
		controllerLayout = (LinearLayout) findViewById(R.id.videoplayer_controller_ll);

		if (!LibsChecker.checkVitamioLibs(this))
			return;

		Looper.myQueue().addIdleHandler(new PlayerIdleHandler(this));
		subjectView = (TextView) this.findViewById(R.id.video_subject);
		urlPathView = (TextView) this.findViewById(R.id.video_url_path);
		videoView = (VitamioVideoView) findViewById(R.id.VideoView01);

		/**
		 * time display view
		 */
		durationView = (TextView) findViewById(R.id.duration);

		hasPlayedView = (TextView) findViewById(R.id.has_played);

		btnPrev = (ImageButton) findViewById(R.id.btn_prev);
		btnRewind = (ImageButton) findViewById(R.id.btn_rewind);
		btnPlay = (ImageButton) findViewById(R.id.btn_play);
		btnPlay.setEnabled(false);
		btnForward = (ImageButton) findViewById(R.id.btn_forward);
		btnNext = (ImageButton) findViewById(R.id.btn_next);
		btnFullscreen = (ImageButton) findViewById(R.id.btn_fullscreen);

		if (btnFullscreen != null) {
			btnFullscreen.setVisibility(View.GONE);
		}

		btnSetting = (ImageButton) findViewById(R.id.btn_playersetting);

		if (btnSetting != null) {
			btnSetting.setVisibility(View.VISIBLE);
		}

		btnFinish = (ImageButton) findViewById(R.id.btn_finish);

		if (btnFinish != null) {
			// Links the two ends of the button row through the settings button, so D-pad focus
			// moves between them.
			btnFinish.setNextFocusRightId(R.id.btn_playersetting);
		}

		if (btnPrev != null) {
			btnPrev.setNextFocusLeftId(R.id.btn_playersetting);
		}

		fullscreen = AppSettings.isFullscreen(getApplication());

		btnSetting.setOnClickListener(new SettingButtonClickListener(this));
		btnSetting.setOnFocusChangeListener(new SettingButtonFocusListener(this));
		btnFinish.setOnClickListener(new FinishButtonClickListener(this));
		btnFinish.setOnFocusChangeListener(new FinishButtonFocusListener(this));
		btnPrev.setOnClickListener(new PrevButtonClickListener(this));
		btnPrev.setOnFocusChangeListener(new PrevButtonFocusListener(this));
		btnNext.setOnClickListener(new NextButtonClickListener(this));
		btnNext.setOnFocusChangeListener(new NextButtonFocusListener(this));
		btnPlay.setOnClickListener(new PlayButtonClickListener(this));
		btnPlay.setOnFocusChangeListener(new PlayButtonFocusListener(this));

		// ImageView.setAlpha(int) takes 0 to 255, so 187 makes these buttons about 73% opaque.
		btnPrev.setAlpha(187);
		btnRewind.setAlpha(187);
		btnPlay.setAlpha(187);
		btnForward.setAlpha(187);
		btnNext.setAlpha(187);

		btnRewind.setOnClickListener(new RewindButtonClickListener(this));
		btnRewind.setOnFocusChangeListener(new RewindButtonFocusListener(this));
		btnForward.setOnClickListener(new ForwardButtonClickListener(this));
		btnForward.setOnFocusChangeListener(new ForwardButtonFocusListener(this));

		seekBar = (SeekBar) findViewById(R.id.seekbar);
		seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));

		// Used by onTouchEvent; touches it does not consume show the controller.
		gestureDetector = new GestureDetector(new PlayerGestureListener(this));

		videoView.setOnPreparedListener(new PlayerPreparedListener(this));
		videoView.setOnBufferingUpdateListener(new PlayerBufferingListener(this));
		videoView.setOnSeekCompleteListener(new PlayerSeekCompleteListener(this));
		videoView.setOnErrorListener(new PlayerErrorListener(this));
		videoView.setOnCompletionListener(new PlayerCompletionListener(this));

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		volumeBrightnessView = findViewById(R.id.operation_volume_brightness);
		operationBgView = (ImageView) findViewById(R.id.operation_bg);
		operationPercentView = (ImageView) findViewById(R.id.operation_percent);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Upper bound for the volume steps in adjustVolume and the divisor for its bar width.
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	@Override
	protected void onDestroy() {
		LogUtils.info(tag, "onDestroy");
		if (playList != null && playList.size() > 0 && currentVideoInfo != null) {
			SharedPreferences sp = getSharedPreferences(getString(R.string.video_progress_settings), Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			// Keys are built as referer_itemKey_suffix, so referer "r" and item key "k" give
			// "r_k_position" and "r_k_playedTime".
			editor.putInt(currentVideoInfo.getReferer() + "_" + currentVideoInfo.getItemKey() + "_position", playIndex);
			editor.putInt(currentVideoInfo.getReferer() + "_" + currentVideoInfo.getItemKey() + "_playedTime", playedTime);
			// Asset type 10 also gets keys built from the intent's assetId and assetType, such as
			// "123_10_playedTime". A finished playback stores -100 there, and a playIndex past the
			// end of the playlist stores -1 as the position.
			if (getIntent().getIntExtra("assetType", 0) == 10) {
				// -100 marks a finished playback
				if (!finished) {
					editor.putInt(getIntent().getLongExtra("assetId", 0L) + "_" + getIntent().getIntExtra("assetType", 0) + "_playedTime", playedTime);
				} else {
					editor.putInt(getIntent().getLongExtra("assetId", 0L) + "_" + getIntent().getIntExtra("assetType", 0) + "_playedTime", -100);
				}
				if (playList != null && playList.size() > 1) {// Playlist with more than one item needs to have position saved
					editor.putInt(getIntent().getLongExtra("assetId", 0L) + "_" + getIntent().getIntExtra("assetType", 0) + "_position", playIndex < playList.size() ? playIndex : -1);
				}
			}
			editor.commit();
		}
		messageHandler.removeMessages(progressMessage);
		messageHandler.removeMessages(hidePanelMessage);
		messageHandler.removeMessages(hideSettingsMessage);
		dismissSettings();
		if (videoView != null) {
			videoView.stopPlayback();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
			// Resuming restarts progress updates and the controller auto-hide and hides the QR
			// panel; pausing stops updates, keeps the controller up and shows the paused message
			// and the QR panel.
			if (!paused) {
				pausedByUser = false;
				videoView.start();
				btnPlay.setImageResource(R.drawable.videoplayer_controller_pause_bg);
				scheduleHideController();
				if (!messageHandler.hasMessages(progressMessage)) {
					messageHandler.sendEmptyMessage(progressMessage);
				}
				RelativeLayout twoCodeLayout = (RelativeLayout) findViewById(R.id.twocode_main_rl);
				if (twoCodeLayout != null) {
					twoCodeLayout.setVisibility(View.GONE);
				}
			} else {
				pausedByUser = true;
				videoView.pause();
				btnPlay.setImageResource(R.drawable.videoplayer_controller_play_bg);
				messageHandler.removeMessages(progressMessage);
				cancelHideController();
				showController();
				LinearLayout l = (LinearLayout) findViewById(R.id.loading_progress_middle);

				if (l != null && !videoView.isPlaying()) {
					l.setVisibility(View.VISIBLE);
					TextView messageTV = (TextView) findViewById(R.id.request_resourcename);

					if (messageTV != null) {
						messageTV.setText("暂停中");
						ProgressBar bar = (ProgressBar) findViewById(R.id.loading_progress);
						if (bar != null) {
							bar.setVisibility(View.GONE);
						}
					}
				}

				RelativeLayout twoCodeLayout = (RelativeLayout) findViewById(R.id.twocode_main_rl);
				if (twoCodeLayout != null) {
					twoCodeLayout.setVisibility(View.VISIBLE);
					showQrCode();
				}
			}
			paused = !paused;

			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP && videoView.isPlaying()) {
			pausedByUser = true;
			videoView.pause();
			btnPlay.setImageResource(R.drawable.videoplayer_controller_play_bg);
			messageHandler.removeMessages(progressMessage);
			cancelHideController();
			showController();

			LinearLayout l = (LinearLayout) findViewById(R.id.loading_progress_middle);

			if (l != null && !videoView.isPlaying()) {
				l.setVisibility(View.VISIBLE);
				TextView messageTV = (TextView) findViewById(R.id.request_resourcename);

				if (messageTV != null) {
					messageTV.setText("暂停中");
					ProgressBar bar = (ProgressBar) findViewById(R.id.loading_progress);
					if (bar != null) {
						bar.setVisibility(View.GONE);
					}
				}
			}

			RelativeLayout twoCodeLayout = (RelativeLayout) findViewById(R.id.twocode_main_rl);
			if (twoCodeLayout != null) {
				twoCodeLayout.setVisibility(View.VISIBLE);
				showQrCode();
			}

			paused = !paused;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first Back press only hides the controller; returning without calling super
			// keeps that press from reaching the default Back handling. The next press stops
			// progress updates and lets super handle it.
			if (controllerLayout != null && controllerLayout.getVisibility() == View.VISIBLE) {
				hideController();
				return false;
			} else {
				messageHandler.removeMessages(progressMessage);
			}
		} else if (keyCode == settingsKeyCode) {
			toggleFullscreen();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Opens the settings dialog and then still passes the key to super.
			showSettings();
		} else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_DPAD_UP
				|| keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			// With the controller shown these keys fall through to super, so normal focus
			// navigation between the buttons works.
			if (controllerLayout != null && controllerLayout.getVisibility() != View.VISIBLE) {
				// Up and Down change the volume by 10% of the maximum, except when the paused QR
				// panel has focus, in which case they bring the controller back.
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					RelativeLayout twocodePauseRL = (RelativeLayout) this.findViewById(R.id.twocode_pause_rl);
					if (twocodePauseRL != null && twocodePauseRL.hasFocus() && twocodePauseRL.getVisibility() == View.VISIBLE) {
						showController();
						return true;
					}
					seekHandler.removeMessages(0);
					seekHandler.sendEmptyMessageDelayed(0, 1000);
					adjustVolume(0.1f);
					return true;
				}
				if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
					RelativeLayout twocodePauseRL = (RelativeLayout) this.findViewById(R.id.twocode_pause_rl);
					if (twocodePauseRL != null && twocodePauseRL.hasFocus() && twocodePauseRL.getVisibility() == View.VISIBLE) {
						showController();
						return true;
					}
					seekHandler.removeMessages(0);
					seekHandler.sendEmptyMessageDelayed(0, 1000);
					adjustVolume(-0.1f);
					return true;
				}

				showController();
				if (paused) {// 播放中并且controller为showing状态
					scheduleHideController();
				}

				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					if (videoView != null) {
						// Rewind and forward move focus to the seek bar and set seeking, so the
						// seek listener classes can tell this seek apart from normal progress.
						seeking = true;
						btnPlay.clearFocus();
						seekBar.requestFocus();
						videoView.rewind();
					}
					return true;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if (videoView != null) {
						seeking = true;
						btnPlay.clearFocus();
						seekBar.requestFocus();
						videoView.forward();
					}
					return true;
				case KeyEvent.KEYCODE_DPAD_CENTER:
					btnPlay.requestFocus();
					return true;
				case KeyEvent.KEYCODE_ENTER:
					btnPlay.requestFocus();
					return true;
				// All other keys in this group are consumed while the controller is hidden.
				default:
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent i) {
		LogUtils.debug(tag, "handling new Intent");
		paused = true;
	}

	@Override
	protected void onPause() {
		try {
			resumeNeeded = false;
			paused = false;
			if (!positionFixed) {
				playedTime = (int) videoView.getCurrentPosition();
			}
			positionFixed = false;
			LogUtils.info(tag, "onPause " + playedTime);
			videoView.pause();
			btnPlay.setImageResource(R.drawable.videoplayer_controller_play_bg);
			if (playList != null && playList.size() > 0 && currentVideoInfo != null && !skipSaveProgress) {
				SharedPreferences sp = getSharedPreferences(getString(R.string.video_progress_settings), Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt(currentVideoInfo.getReferer() + "_" + currentVideoInfo.getItemKey() + "_position", playIndex);
				editor.putInt(currentVideoInfo.getReferer() + "_" + currentVideoInfo.getItemKey() + "_playedTime", playedTime);
				// Same asset-type-10 keys as in onDestroy: -100 for a finished playback, and a
				// position only for playlists with more than one entry.
				if (getIntent().getIntExtra("assetType", 0) == 10) {// -100 marks a finished playback

					if (!finished) {
						editor.putInt(getIntent().getLongExtra("assetId", 0L) + "_" + getIntent().getIntExtra("assetType", 0) + "_playedTime", playedTime);
					} else {
						editor.putInt(getIntent().getLongExtra("assetId", 0L) + "_" + getIntent().getIntExtra("assetType", 0) + "_playedTime", -100);
					}
					if (playList != null && playList.size() > 1) {// Playlist with more than one item needs to have position saved
						editor.putInt(getIntent().getLongExtra("assetId", 0L) + "_" + getIntent().getIntExtra("assetType", 0) + "_position", playIndex < playList.size() ? playIndex : -1);
					}
				}
				editor.commit();
			}
			if (getString(R.string.partner).equals("tcltv") && !hasError) {
				new Thread(new PlayStopReporter(this)).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		LogUtils.info(tag, "onResume");

		if (resumeNeeded) {
			loadVideo(null, null, true);
		}

		resumeNeeded = true;
		super.onResume();
		if (refererHelper == null) {
			new RefererLoader(this).start();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = gestureDetector.onTouchEvent(event);
		LogUtils.debug(tag, "gesture result is " + result);
		if (!result) {
			showController();
			scheduleHideController();
			result = super.onTouchEvent(event);
		}

		return result;
	}

	/**
	 * Playlist item. The constructor copies each string, so title and url must not be null (new
	 * String(null) throws), while id may be null. clone is shallow; its catch cannot run because
	 * the class implements Cloneable.
	 */
	public final class PlaylistEntry implements Cloneable {
		final String title;
		final String url;
		final String id;

		public PlaylistEntry(String title, String url, String id) {
			this.title = new String(title);
			this.url = new String(url);
			if (id != null) {
				this.id = new String(id);
			} else {
				this.id = null;
			}
		}

		@Override
		public final Object clone() {
			PlaylistEntry obj = null;
			try {
				obj = (PlaylistEntry) super.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			return obj;
		}

	}
}
