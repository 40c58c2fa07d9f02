/*
 * Plays one video asset in a full-screen TV player built on VideoView, driven by remote-control
 * keys, touch and messages from a bound player service. loadAsset and the other play helpers hand
 * URL lookup to new threads: fetchPlayInfo asks EpgQueryHelper for the asset's sources and
 * PlayUrlResolver for the playable URLs, getRedirectedUrl follows HTTP redirects, and checkAndPlay
 * fetches the links again when their validity window has passed. Source lists, the current source,
 * playInfo, playedTime and the isPlayToggle play/pause flag are shared by the UI thread, the
 * worker threads and the handlers. mainHandler carries delayed messages for progress updates,
 * controller hiding and notices, and each lifecycle callback saves progress to SharedPreferences
 * or rebinds the player service.
 */
package com.allavel.videoplayer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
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

import com.google.zxing.WriterException;
import com.allavel.common.UserPrefs;
import com.allavel.common.LogUtils;
import com.allavel.common.PlayUrlResolver;
import com.allavel.common.RefererHelper;
import com.allavel.common.ServiceException;
import com.allavel.common.epg.EpgQueryHelper;
import com.allavel.common.model.AssetItem;
import com.allavel.common.model.PlayUrl;
import com.allavel.common.model.VideoInfo;
import com.allavel.common.task.ProgressTask;
import com.allavel.common.util.UrlUtils;
import com.allavel.vodapp4tv.ApiUrls;
import com.allavel.vodapp4tv.R;

/**
 * Fields such as currentAsset, assetName, assetImageUrl, resourceCode and episodeTotal are not
 * declared here and are inherited from PlayerSuperAcctivity.
 */
public class VideoPlayer4AliActivity extends
		com.allavel.videoplayer.PlayerSuperAcctivity {

	/**
	 * Top of the STREAM_MUSIC scale, read once in onCreate. changeVolume and message case 100
	 * scale percentages by it and divide by it.
	 */
	private int maxVolume;
	private AudioManager audioManager;
	private RelativeLayout titleLayout;
	/**
	 * Static, so every instance shares these values. onCreate swaps them when needed so
	 * screenWidth always holds the longer side of the display.
	 */
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	View volumeBrightnessView;
	private ImageView operationBg;
	private ImageView operationPercent;
	LinearLayout headLayout;
	LinearLayout controllerLayout;
	Context context = this;
	TextView durationView = null;
	TextView playedView = null;
	SeekBar seekBar = null;
	private boolean isStarted = false;
	boolean hasEpisodes = false;


	/**
	 * what codes for mainHandler. A msgNotice message carries its text String in obj, and
	 * msgKeepAlive is the settings-dialog timer used by rescheduleSettingsHide.
	 */
	private final int msgProgress = 0;
	private final int msgHideController = 1;
	private final int msgNotice = 9;
	private final int msgKeepAlive = 12;

	/**
	 * Changed only by showController and hideController, and only when controllerLayout exists.
	 */
	boolean controllerVisible = true;

	private ImageButton prevButton = null;
	private ImageButton rewindButton = null;
	ImageButton playButton = null;
	private ImageButton forwardButton = null;
	private ImageButton nextButton = null;
	private ImageButton fullScreenButton = null;
	private ImageButton settingButton = null;
	private ImageButton finishButton = null;

	VideoView videoView = null;
	TextView subjectView = null;
	TextView urlPathView = null;


	private GestureDetector gestureDetector = null;

	String logTag = "VideoPlayer4AliActivity";

	/**
	 * Filled outside this class. onPause, onDestroy and checkAndPlay only test whether it has
	 * entries, and checkAndPlay also logs the url of its first entry.
	 */
	public LinkedList<PlayItem> playItems = new LinkedList<PlayItem>();
	CharSequence[] labels = null;
	/**
	 * Starts at -1 until an episode is chosen. sendPlayStopBroadcast multiplies the duration by
	 * it, and the saved _position keys store it.
	 */
	int episodeIndex = -1;
	/**
	 * Position in milliseconds. playEpisode sets it from videoStart seconds × 1000, and onPause
	 * sets it from VideoView.getCurrentPosition.
	 */
	int playedTime = 0;
	boolean isFullScreen = false;
	// 1/在播, 0/暂停,默认没有被调用过play( ).就为在播状态
	boolean isPlayToggle = true;
	/**
	 * Wall-clock milliseconds when the current links were fetched. checkAndPlay compares it with
	 * System.currentTimeMillis against playInfo's validSeconds.
	 */
	long fetchTime = 0L;
	/**
	 * Source taken from the first entry of the last fetched list. It is set to null when that
	 * entry does not match the requested resource code.
	 */
	PlayUrl currentSource = null;
	VideoInfo playInfo = null;
	AssetItem assetItem = null;
	List<AssetItem> assetItems = null;
	boolean isLoading = false;
	boolean isSwitching = false;
	boolean hasError = false;
	boolean isSeeking = false;
	/**
	 * When true, onPause and onDestroy write no progress to SharedPreferences.
	 */
	boolean skipSave = false;
	/**
	 * Starts true, so the first onResume loads the asset with onResume=true. onPause and the QR
	 * pause overlay clear it, so a return from a pause does not load the asset again.
	 */
	boolean isResumed = true;
	/**
	 * One-shot flag. When set, the next onPause keeps the current playedTime instead of reading
	 * the VideoView position, and then clears the flag.
	 */
	boolean hasSavedPosition = false;
	boolean pausedByUser = false;
	/**
	 * For asset type 10, the saved _playedTime is -100 instead of the real position when this is
	 * true.
	 */
	boolean isFinished = false;
	RefererHelper refererHelper = null;
	/**
	 * Both bitmaps are built on first use by showQrCode and reused after that.
	 */
	private Bitmap placeholderBitmap = null;
	private Bitmap qrCodeBitmap = null;

	/**
	 * 查询视频来源并获取播放信息
	 * 
	 * @param assetType
	 * @param assetId
	 * @param itemId
	 * @param resourceCode
	 * @return
	 * @throws ServiceException
	 */
	final VideoInfo fetchPlayInfo(
			final int assetType,
			final long assetId,
			final long itemId,
			final String resourceCode) throws ServiceException {

		// 获取视频来源集合
		List<PlayUrl> videoOriginList = EpgQueryHelper.getPlayUrls(
				this.getApplication(), assetType, assetId, itemId, resourceCode);
		// A null list is reported as a network error and an empty list as not found. Both set
		// hasError before throwing, so the caller sees the failure flag even if it catches the
		// exception.
		if (videoOriginList == null) {
			this.hasError = true;
			throw new ServiceException(getString(R.string.epg_exception_networkerror));
		}
		if (videoOriginList.size() == 0) {
			this.hasError = true;
			throw new ServiceException(getString(R.string.epg_exception_notfound));
		}

		// 缺省第一个
		this.currentSource = videoOriginList.get(0);

		// source
		String[] sourceLabels = new String[videoOriginList.size()];
		// Parallel arrays with the same indices as videoOriginList. Each label belongs to the code
		// at the same position.
		String[] sourceCodes = new String[videoOriginList.size()];

		// sourceIndex follows the requested code only on the first fetch, while sourceNames is
		// still null. Later fetches keep whatever index changeSource has set.
		for (int i = 0; i < videoOriginList.size(); i++) {
			PlayUrl playUrl = videoOriginList.get(i);
			sourceLabels[i] = playUrl.getResourceName();
			sourceCodes[i] = playUrl.getResourceCode();
			if (playUrl.getResourceCode().equals(resourceCode)) {
				// If the requested code occurs more than once, the last match wins, because the
				// loop keeps overwriting sourceIndex.
				if (this.sourceNames == null)
					this.sourceIndex = i;
			}
		}

		// The arrays are stored only once. Later fetches triggered by changeSource reuse the first
		// list, so the indices that changeSource cycles through stay aligned with the dialog
		// labels.
		if (this.sourceNames == null)
			this.sourceNames = sourceLabels;
		if (this.sourceCodes == null)
			this.sourceCodes = sourceCodes;

		VideoInfo playInfo = null;
		// Playback goes ahead only when the first source's code equals the requested one. For
		// example, with sources [A, B] and a request for B, sourceIndex becomes 1 but
		// currentSource is A, so the mismatch branch runs and null is returned. A null
		// resourceCode also fails String.equals and lands in that branch.
		if (this.currentSource.getResourceCode().equals(resourceCode)) {
			LogUtils.debug(this.logTag, "4" + "继续");

			try {

				String currUrl = currentSource.getUrl();

				// A URL containing '|' is a list of segments. indexOf > 0 means a leading '|'
				// alone does not split it. Each segment is resolved in full until one yields a
				// VideoInfo; the later segments only add their URLs to it. For "a|b|c", if a
				// resolves, b and c are appended. A failing later segment sets hasError but keeps
				// the URLs gathered so far.
				if (currUrl.indexOf("|") > 0) {
					// split takes a regular expression, and a bare | is alternation, so it is
					// escaped to split on the literal character.
					String[] currUrlArray = currUrl.split("\\|");

					for (int i = 0; i < currUrlArray.length; i++) {
						if (playInfo == null) {
							// Each segment is resolved as a copy of currentSource with only the
							// URL changed, so the resolver sees the same id, file type and
							// resource code.
							PlayUrl playItem2 = new PlayUrl();
							playItem2
									.setFileType(currentSource.getFileType());
							playItem2.setId(currentSource.getId());
							playItem2.setResourceCode(currentSource.getResourceCode());
							playItem2
									.setResourceName(currentSource.getResourceName());
							playItem2.setUrl(currUrlArray[i]);
							playInfo = PlayUrlResolver.resolve(
									this.getApplication(), playItem2, false);
						} else {
							try {
								ArrayList<String> currUrls = PlayUrlResolver.resolveUrls(
										currUrlArray[i],
										this.getApplication(),
										currentSource.getId());
								// Extra URLs are appended to the list returned by getUrls of the
								// first VideoInfo that resolved.
								playInfo.getUrls().addAll(currUrls);
							} catch (ServiceException e) {
								this.hasError = true;
								e.printStackTrace();
							}
						}
					}
				} else {
					// 一个主url, 获取视频播放地址
					playInfo = PlayUrlResolver.resolve(this.getApplication(),
							currentSource, false);
				}
			} catch (ServiceException e) {
				// Any resolver failure for a single URL, or for the first segment, marks the error
				// and is rethrown to the caller.
				this.hasError = true;
				throw e;
			}

			// A source counts as playable only if status is the string "0" and the URL list is
			// non-empty with a non-null first entry. When the check fails, the prompt is shown but
			// the failing playInfo is still returned below.
			if (playInfo == null || !playInfo.getStatus().equals("0")
					|| playInfo.getUrls() == null || playInfo.getUrls().size() == 0
					|| playInfo.getUrls().get(0) == null) {
				this.hasError = true;
				LogUtils.debug(this.logTag, "1" + "来源无法播放");
				// 源无法播放
				this.runOnUiThread(new SourceFailurePrompt(this, sourceLabels,
						sourceCodes, resourceCode));
			}
		} else {
			// Clearing currentSource here makes later code such as playEpisode's intro skip and
			// checkAndPlay's second condition treat the source as absent.
			playInfo = null;
			this.currentSource = null;
			this.hasError = true;
			LogUtils.debug(this.logTag, "1" + "来源无法播放");
			this.runOnUiThread(new SourceMismatchPrompt(this, sourceLabels, sourceCodes,
					resourceCode));
			LogUtils.debug(this.logTag, "3" + "来源无法播放");
		}

		// Returns null after a code mismatch, a VideoInfo after a resolve, or throws
		// ServiceException on a lookup or resolve failure.
		return playInfo;
	}
	
	// 调整声音
	private void changeVolume(float percent) {
		try {
			// The current level is read on every call, so percent is a step relative to the
			// present volume, not an absolute level.
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (currentVolume < 0) {
				currentVolume = 0;
			}
	
			// 显示
			operationBg.setImageResource(R.drawable.videoplayer_volumn_bg);
			volumeBrightnessView.setVisibility(View.VISIBLE);
			// The cast truncates toward zero. With maxVolume 15 and current 7, a step of 0.1 gives
			// (int)1.5 = 1, so the volume becomes 8. A step of -0.1 gives (int)-1.5 = -1, so it
			// becomes 6. The result is then clamped to 0..maxVolume.
			int volume = (int) (percent * maxVolume) + currentVolume;
			if (volume > maxVolume) {
				volume = maxVolume;
			} else if (volume < 0) {
				volume = 0;
			}
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			ViewGroup.LayoutParams lp = operationPercent.getLayoutParams();
			// The bar width is the full track width scaled by volume/maxVolume, multiplied before
			// dividing to keep integer precision. A 200-pixel track at 8 of 15 gives 1600/15 =
			// 106.
			lp.width = findViewById(R.id.operation_full).getLayoutParams().width
					* volume / maxVolume;
			operationPercent.setLayoutParams(lp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置视频来源,播放相应的视频
	 * 
	 * @param assetItem
	 * @param resourceCode
	 * @param onResume
	 */
	final void loadAsset(final AssetItem assetItem,
			final String resourceCode, final boolean onResume) {

		// Returns at once. The asset is loaded on a new thread, so fields such as playInfo are not
		// updated when this call returns.
		new Thread(new AssetLoadRunnable(this, assetItem, resourceCode, onResume)).start();

	}

	/**
	 * 提示信息
	 * 
	 * @param msg
	 */
	void showNotice(String msg) {
		// Posting through mainHandler lets worker threads request a notice. The text travels in
		// obj and is shown when mainHandler handles msgNotice.
		Message msgObj = Message.obtain(mainHandler);
		msgObj.what = msgNotice;
		msgObj.obj = msg;
		msgObj.sendToTarget();
	}

	/**
	 * 全屏/缺省
	 * 
	 * @param isFullScreen
	 */
	private void setFullScreen(boolean isFullScreen) {
		// Only records the mode and persists it in UserPrefs; resizing is done by applyScreenMode.
		this.isFullScreen = isFullScreen;
		UserPrefs.putBoolean(this.getApplication(), this.getString(R.string.setting_videoplayer_fullscreen_key), this.isFullScreen);
	}

	/**
	 * 设置视频尺寸
	 * 
	 * @param flag
	 */
	final void applyScreenMode(final int flag) {
		// Flag 0 stretches the video to the whole screen, flag 1 fits it inside the screen keeping
		// its aspect ratio, and any other value changes nothing.
		switch (flag) {
		case 0:
			setFullScreen(true);
			LogUtils.debug(logTag, "setting video scale to screenWidth:"
					+ screenWidth + " screenHeight: " + screenHeight);
			videoView.setFullScreen(true);
			videoView.setVideoScale(screenWidth, screenHeight);
			break;
		case 1:
			setFullScreen(false);
			int mWidth = videoView.getVideoWidth();
			int mHeight = videoView.getVideoHeight();
			int width = screenWidth;
			int height = screenHeight;

			// Before a video is loaded its size is 0, so the full screen size is used unchanged.
			if (mWidth > 0 && mHeight > 0) {
				// Compares aspect ratios by cross-multiplying instead of dividing. On 1920×1080, a
				// 1280×720 video gives 1382400 ≥ 1382400, so height = 1920×720/1280 = 1080. A
				// 640×480 video gives 691200 < 921600, so width = 1080×640/480 = 1440, which
				// yields 1440×1080.
				if (mWidth * height >= width * mHeight) {

					height = width * mHeight / mWidth;
				} else if (mWidth * height < width * mHeight) {

					width = height * mWidth / mHeight;
				}
			}
			LogUtils.debug(logTag, "setting video scale to mWidth: " + width
					+ " mHeight: " + height);
			videoView.setFullScreen(false);
			videoView.setVideoScale(width, height);
		}
	}

	/**
	 * 隐藏控制视图
	 */
	final void hideController() {
		// Any pending auto-hide is dropped first, so a delayed hide message cannot arrive after
		// the controller is already hidden.
		mainHandler.removeMessages(msgHideController);

		if (this.controllerLayout != null) {
			this.controllerLayout.setVisibility(View.INVISIBLE);
			if (this.titleLayout != null) {
				this.titleLayout.setVisibility(View.INVISIBLE);
			}
			this.controllerVisible = false;
		}
	}

	/**
	 * 显示控制视图
	 */
	final void showController() {
		if (this.controllerLayout != null) {
			this.controllerLayout.setVisibility(View.VISIBLE);
			// Focus goes to the play button so remote keys act on the controls. showController
			// does not arm the auto-hide timer; callers do that when playback is running.
			this.playButton.requestFocus();
			if (this.titleLayout != null) {
				this.titleLayout.setVisibility(View.VISIBLE);
			}
			this.controllerVisible = true;
		}
	}

	/**
	 * 在消息队列中发送一个消息，需要5秒后隐藏控制视图
	 */
	final void scheduleHideController() {
		// Removing before sending leaves at most one pending hide, so each call restarts the
		// 5-second countdown.
		this.mainHandler.removeMessages(this.msgHideController);
		this.mainHandler.sendEmptyMessageDelayed(this.msgHideController, 5000);
	}

	/**
	 * 在消息队列中撤销隐藏控制视图消息
	 */
	final void cancelHideController() {
		this.mainHandler.removeMessages(this.msgHideController);
	}

	/**
	 * 移除设置对话框
	 */
	final void dismissSettings() {
		if (this.settingsDialog != null && this.settingsDialog.isShowing()) {
			this.settingsDialog.dismiss();
		}
	}

	/**
	 * 全屏/非全屏菜单
	 */
	final void toggleFullScreen() {

		TextView tv = null;
		if (settingsDialog != null)
			tv = (TextView) settingsDialog
					.findViewById(R.id.setting_fullscreen_value_tv);

		// The mode is decided from the stored preference, not the isFullScreen field. Label index
		// 1 is the full-screen text and index 0 the original-size text.
		if (!UserPrefs.isFullScreen(this.context)) {

			this.applyScreenMode(0);
			this.setFullScreen(true);
			if (tv != null)
				tv.setText(this.fullScreenLabels[1]);
		} else {

			this.applyScreenMode(1);
			this.setFullScreen(false);
			if (tv != null)
				tv.setText(this.fullScreenLabels[0]);
		}
	}

	/**
	 * 发送停止播放的广播
	 */
	void sendPlayStopBroadcast() {
		try {
			// Position counts whole episodes before the current one. With a duration of 1,800,000
			// ms, episodeIndex 2 and playedTime 600,000, it is 4,200,000, and the duration extra
			// below is 1,800,000 × 3 = 5,400,000. A total of 0 sends nothing.
			int currentPosition = this.videoView.getDuration() * this.episodeIndex + this.playedTime;
			if (currentPosition != 0) {
				Intent intent = new Intent();
				intent.setAction("com.tv.playstop");
				intent.putExtra("srcApp", this.getApplicationInfo().packageName + ".PlayVideoReceiver");
				// videoId is "assetId|assetType".
				intent.putExtra("videoId", this.assetItem.getAssetId() + "|" + this.assetItem.getAssetType());
				intent.putExtra("videoName", this.assetName);
				intent.putExtra("videoImgUrl", this.assetImageUrl);
				// For asset type 12 the third part of episodeId is the show time. Every other type
				// uses the index.
				if (this.assetItem.getAssetType() == 12) {
					intent.putExtra("episodeId", this.assetItem.getItemId() + "|"
							+ this.resourceCode + "|" + this.assetItem.getShowtime());
				} else {
					intent.putExtra("episodeId", this.assetItem.getItemId() + "|"
							+ this.resourceCode + "|" + this.assetItem.getIdx());
				}
				intent.putExtra("episodeName", this.assetItem.getEpisodeName(this.assetName));
				intent.putExtra("episodeCount", this.episodeTotal);
				intent.putExtra("currentPosition", currentPosition);
				intent.putExtra("duration", this.videoView.getDuration() * (this.episodeIndex + 1));
				this.sendBroadcast(intent);
			}
		} catch (Exception e) {
			// Any failure, for example a null assetItem or videoView, ends here and no broadcast
			// is sent.
			e.printStackTrace();
		}
	}

	/**
	 * 重新计时隐藏设置对话框
	 */
	void rescheduleSettingsHide() {
		// Each call pushes the msgKeepAlive deadline 5 seconds forward and leaves only one such
		// message queued.
		this.mainHandler.removeMessages(msgKeepAlive);
		this.mainHandler.sendEmptyMessageDelayed(msgKeepAlive, 5000);
	}

	/**
	 * 跳过片头 开/关
	 */
	void toggleSkipPreambles() {
		TextView tv = null;
		if (this.settingsDialog != null)
			tv = (TextView) this.settingsDialog
					.findViewById(R.id.setting_skippreambles_value_tv);

		// Flips the stored preference and, if the dialog is open, shows the new state; label index
		// 1 means on.
		if (!UserPrefs.isSkipPreambles(this.context)) {
			UserPrefs.setSkipPreambles(this.context, true);
			if (tv != null)
				tv.setText(this.skipLabels[1]);
		} else {
			UserPrefs.setSkipPreambles(this.context, false);
			if (tv != null)
				tv.setText(this.skipLabels[0]);
		}
	}

	/**
	 * 硬解/软解 切换, 用另一个播放器重新打开当前视频
	 */
	void switchDecoder() {
		TextView tv = null;
		if (this.settingsDialog != null)
			tv = (TextView) this.settingsDialog
					.findViewById(R.id.setting_sw_value_tv);

		Class<?> targetClass;
		// context is this activity, so this compares the runtime class. A VideoPlayerSWActivity
		// instance switches to this class and stores false, while any other class switches to
		// VideoPlayerSWActivity and stores true.
		if (this.context.getClass().getName().equals(VideoPlayerSWActivity.class.getName())) {
			UserPrefs.putBoolean(this.getApplication(),
					this.getString(R.string.setting_thirdparty_videoplayer_key), false);
			if (tv != null)
				tv.setText(this.playerTypeLabels[0]);
			targetClass = VideoPlayer4AliActivity.class;
		} else {
			UserPrefs.putBoolean(this.getApplication(),
					this.getString(R.string.setting_thirdparty_videoplayer_key), true);
			if (tv != null)
				tv.setText(this.playerTypeLabels[1]);
			targetClass = VideoPlayerSWActivity.class;
		}

		Intent intent = new Intent();
		intent.setClass(this.context, targetClass);
		// With a known asset, the new player gets the asset fields, source code and intro/outro
		// bounds explicitly. Asset type 10 is not given needAutoPlayNext.
		if (this.assetItem != null) {
			intent.putExtra("assetName", this.assetName);
			intent.putExtra("smallphoto", this.assetImageUrl);
			intent.putExtra("assetId", this.assetItem.getAssetId());
			intent.putExtra("assetType", this.assetItem.getAssetType());
			intent.putExtra("itemId", this.assetItem.getItemId());
			intent.putExtra("idx", this.assetItem.getIdx());
			intent.putExtra("showtime", this.assetItem.getShowtime());
			intent.putExtra("isOnline", true);
			intent.putExtra("resourceCode", this.resourceCode);
			intent.putExtra("assetTotal", this.episodeTotal);
			intent.putExtra("isShowBreakPointPlayDialog", 2);
			if (10 != this.assetItem.getAssetType()) {
				intent.putExtra("needAutoPlayNext", true);
			}
			intent.putExtra("assetItem", this.assetItem);
			if (this.currentSource != null) {
				intent.putExtra("videostart", this.currentSource.getVideoStart());
				intent.putExtra("videoend", this.currentSource.getVideoEnd());
			}
		} else {
			// Without an asset, the launching intent is reused with only its target class and one
			// extra changed.
			intent = this.getIntent();
			intent.setClass(this.context, targetClass);
			intent.putExtra("isShowBreakPointPlayDialog", 2);
		}
		// The new player starts before this one finishes. The dialog is dismissed before finish()
		// so it is not left attached to a finishing window.
		this.startActivity(intent);
		this.setResult(0);
		this.dismissSettings();
		this.finish();
	}

	/**
	 * 切换到上一个/下一个来源
	 * 
	 * @param direction
	 */
	void changeSource(int direction) {
		// The new source always starts in the playing state.
		this.isPlayToggle = true;
		// Needs at least two sources; with none or one the call does nothing at all.
		if (this.sourceNames != null && this.sourceNames.length != 0
				&& this.sourceNames.length != 1) {
			LogUtils.debug(this.logTag, "changeResource--" + this.sourceNames.length
					+ " " + this.sourceIndex);
			// Only nextSourceCode (10) and prevSourceCode (-10) move the index. Any other value
			// reloads the same source.
			if (direction == nextSourceCode) {
				this.sourceIndex++;
			} else if (direction == prevSourceCode) {
				this.sourceIndex--;
			}
			// The index wraps around. With 3 sources, next from 2 gives 3 and becomes 0, and prev
			// from 0 gives -1 and becomes 2.
			if (this.sourceIndex < 0) {
				this.sourceIndex = this.sourceNames.length - 1;
			}
			if (this.sourceIndex >= this.sourceNames.length) {
				this.sourceIndex = 0;
			}

			if (this.settingsDialog != null && this.settingsDialog.isShowing()) {
				View sourcePrev = this.settingsDialog.findViewById(R.id.source_lt);
				View sourceNext = this.settingsDialog.findViewById(R.id.source_gt);
				TextView sourceValueTv = (TextView) this.settingsDialog
						.findViewById(R.id.setting_source_value_tv);
				if (this.sourceNames.length > 1) {
					if (sourcePrev != null)
						sourcePrev.setVisibility(View.VISIBLE);
					if (sourceNext != null)
						sourceNext.setVisibility(View.VISIBLE);
				} else {
					if (sourcePrev != null)
						sourcePrev.setVisibility(View.INVISIBLE);
					if (sourceNext != null)
						sourceNext.setVisibility(View.INVISIBLE);
				}
				if (sourceValueTv != null)
					sourceValueTv.setText(this.sourceNames[this.sourceIndex]);
			}

			// The current stream is stopped and progress updates removed before the new source
			// loads on its worker thread.
			if (this.videoView != null) {
				this.videoView.stopVideo();
			}
			this.mainHandler.removeMessages(msgProgress);
			if (this.sourceIndex >= 0 && this.sourceIndex < this.sourceCodes.length) {
				this.loadAsset(null, this.sourceCodes[this.sourceIndex], false);
			}
			// Progress updates restart at once rather than waiting for the load to finish.
			if (!this.mainHandler.hasMessages(msgProgress)) {
				this.mainHandler.sendEmptyMessage(msgProgress);
			}
		}
	}

	/**
	 * Runs PlaybackWorker on a new thread and returns at once.
	 */
	void startPlaybackWorker() {
		new Thread(new PlaybackWorker(this)).start();
	}

	/**
	 * 显示播放设置对话框
	 */
	void showSettingsDialog() {
		// Any open dialog is closed first, so only one settings dialog exists at a time.
		this.dismissSettings();
		this.settingsDialog = new SettingsDialog(this, this.context);
		this.settingsDialog.setContentView(R.layout.dialog_setting_player);

		View skipRow = this.settingsDialog.findViewById(R.id.setting_skippreambles_rl);
		View fullScreenRow = this.settingsDialog.findViewById(R.id.setting_fullscreen_rl);
		View decoderRow = this.settingsDialog.findViewById(R.id.setting_sw_rl);
		View sourceRow = this.settingsDialog.findViewById(R.id.setting_source_rl);
		View seriesRow = this.settingsDialog.findViewById(R.id.setting_series_rl);
		TextView skipValueTv = (TextView) this.settingsDialog.findViewById(R.id.setting_skippreambles_value_tv);
		TextView fullScreenValueTv = (TextView) this.settingsDialog.findViewById(R.id.setting_fullscreen_value_tv);
		TextView sourceValueTv = (TextView) this.settingsDialog.findViewById(R.id.setting_source_value_tv);
		TextView decoderValueTv = (TextView) this.settingsDialog.findViewById(R.id.setting_sw_value_tv);
		TextView seriesLabelTv = (TextView) this.settingsDialog.findViewById(R.id.setting_series_labe_tv);
		TextView seriesValueTv = (TextView) this.settingsDialog.findViewById(R.id.setting_series_value_tv);

		// The episode row appears only when the asset has episodes and the current asset is not
		// type 10.
		if (this.hasEpisodes) {
			if (this.currentAsset != null && this.currentAsset.getAssetType() != 10) {
				seriesRow.setVisibility(View.VISIBLE);
			} else {
				seriesRow.setVisibility(View.GONE);
			}
		} else {
			seriesRow.setVisibility(View.GONE);
		}

		// The skip-intro row appears only for asset type 11.
		if (this.assetItem != null && this.assetItem.getAssetType() == 11) {
			skipRow.setVisibility(View.VISIBLE);
		} else {
			skipRow.setVisibility(View.GONE);
		}

		if (skipRow != null)
			skipRow.setOnFocusChangeListener(this.settingsFocusListener);
		if (fullScreenRow != null)
			fullScreenRow.setOnFocusChangeListener(this.settingsFocusListener);
		if (decoderRow != null)
			decoderRow.setOnFocusChangeListener(this.settingsFocusListener);
		if (sourceRow != null)
			sourceRow.setOnFocusChangeListener(this.settingsFocusListener);
		if (seriesRow != null) {
			seriesRow.setOnFocusChangeListener(this.settingsFocusListener);
			seriesRow.setOnClickListener(new SeriesClickListener(this));
		}

		View skipPrev = this.settingsDialog.findViewById(R.id.skippreambles_lt);
		if (skipPrev != null)
			skipPrev.setOnClickListener(new SkipPreamblesPrevListener(this));
		View skipNext = this.settingsDialog.findViewById(R.id.skippreambles_gt);
		if (skipNext != null)
			skipNext.setOnClickListener(new SkipPreamblesNextListener(this));
		View fullScreenPrev = this.settingsDialog.findViewById(R.id.fullscreen_lt);
		if (fullScreenPrev != null)
			fullScreenPrev.setOnClickListener(new FullScreenPrevListener(this));
		View fullScreenNext = this.settingsDialog.findViewById(R.id.fullscreen_gt);
		if (fullScreenNext != null)
			fullScreenNext.setOnClickListener(new FullScreenNextListener(this));
		View sourcePrevBtn = this.settingsDialog.findViewById(R.id.source_lt);
		if (sourcePrevBtn != null)
			sourcePrevBtn.setOnClickListener(new SourcePrevListener(this));
		View sourceNextBtn = this.settingsDialog.findViewById(R.id.source_gt);
		if (sourceNextBtn != null)
			sourceNextBtn.setOnClickListener(new SourceNextListener(this));
		View decoderPrev = this.settingsDialog.findViewById(R.id.sw_lt);
		if (decoderPrev != null)
			decoderPrev.setOnClickListener(new DecoderPrevListener(this));
		View decoderNext = this.settingsDialog.findViewById(R.id.sw_gt);
		if (decoderNext != null)
			decoderNext.setOnClickListener(new DecoderNextListener(this));

		// 综艺与剧集显示不同的文字
		int assetType = this.currentAsset != null ? this.currentAsset.getAssetType() : 0;
		// Types 12 and 1201 get the variety-show wording for the episode row; all others get the
		// series wording.
		if (assetType != 12 && assetType != 1201) {
			if (seriesLabelTv != null)
				seriesLabelTv.setText(this.getString(R.string.label_playlist_btn));
			if (seriesValueTv != null)
				seriesValueTv.setText(this.getResources().getString(R.string.setting_player_series));
		} else {
			if (seriesLabelTv != null)
				seriesLabelTv.setText(this.getString(R.string.label_playlist_btn_zongyi));
			if (seriesValueTv != null)
				seriesValueTv.setText(this.getResources().getString(R.string.setting_player_zongyi));
		}

		if (skipValueTv != null) {
			if (UserPrefs.isSkipPreambles(this.context)) {
				skipValueTv.setText(this.skipLabels[1]);
			} else {
				skipValueTv.setText(this.skipLabels[0]);
			}
		}

		if (fullScreenValueTv != null) {
			if (UserPrefs.isFullScreen(this.context)) {
				fullScreenValueTv.setText(this.fullScreenLabels[1]);
			} else {
				fullScreenValueTv.setText(this.fullScreenLabels[0]);
			}
		}

		// The shown source name falls back in order: the current source's name, then the site name
		// for the intent's referer extra once refererHelper is loaded, then resourceCode. A blank
		// result hides the row.
		if (sourceValueTv != null) {
			String sourceName = "";
			if (this.currentSource != null)
				sourceName = this.currentSource.getResourceName();
			if (sourceName == null || sourceName.trim().length() == 0) {
				if (this.refererHelper != null) {
					sourceName = RefererHelper.getSiteName(this.getIntent().getStringExtra("referer"));
				} else {
					sourceName = this.resourceCode;
				}
			}
			if (sourceName != null && sourceName.trim().length() != 0) {
				if (sourceRow != null)
					sourceRow.setVisibility(View.VISIBLE);
				sourceValueTv.setText(sourceName);
			} else if (sourceRow != null) {
				sourceRow.setVisibility(View.GONE);
			}
		}

		View sourcePrev = this.settingsDialog.findViewById(R.id.source_lt);
		View sourceNext = this.settingsDialog.findViewById(R.id.source_gt);
		// The prev/next source arrows show only when there is more than one source to cycle
		// through.
		if (this.sourceNames != null && this.sourceNames.length > 1) {
			if (sourcePrev != null)
				sourcePrev.setVisibility(View.VISIBLE);
			if (sourceNext != null)
				sourceNext.setVisibility(View.VISIBLE);
		} else {
			if (sourcePrev != null)
				sourcePrev.setVisibility(View.INVISIBLE);
			if (sourceNext != null)
				sourceNext.setVisibility(View.INVISIBLE);
		}

		if (decoderValueTv != null) {
			// The label follows the running class, index 1 for VideoPlayerSWActivity and index 0
			// otherwise.
			if (this.context.getClass().getName().equals(VideoPlayerSWActivity.class.getName())) {
				decoderValueTv.setText(this.playerTypeLabels[1]);
			} else {
				decoderValueTv.setText(this.playerTypeLabels[0]);
			}
		}

		// The keep-alive timer starts right after the dialog is shown.
		this.settingsDialog.show();
		this.rescheduleSettingsHide();
	}

	/**
	 * Runs PlaybackJob on a new thread and returns at once.
	 */
	void startPlaybackJob() {
		new Thread(new PlaybackJob(this)).start();
	}
	
	/**
	 * Returns the final URL after HTTP redirects, or the input unchanged. Only http/https URLs are
	 * requested, and never when playInfo has source type 1. A null playInfo still triggers the
	 * request, with no Referer header.
	 */
	public final String getRedirectedUrl(String en, VideoInfo playInfo) {

		String videoUrl = en;

		if (URLUtil.isNetworkUrl(videoUrl)) {

			String referer = playInfo != null ? playInfo.getReferer() : null;

			if (playInfo == null || playInfo.getSourceType() != 1) {

				DefaultHttpClient httpclient = new DefaultHttpClient();

				HttpGet getMethod = new HttpGet(videoUrl);
				HttpContext httpContext = new BasicHttpContext();

				// Browser-like headers are sent, plus the Referer from playInfo when it has one,
				// so the server answers as it would a desktop browser.
				getMethod.setHeader("Accept", "*/*");
				getMethod.setHeader("Accept-Encoding", "gzip, deflate");
				getMethod.setHeader("Accept-Language", "zh-cn");
				if (referer != null) {
					LogUtils.debug(logTag, "setting referer in getRedirectedUrl " + referer);
					getMethod.setHeader("Referer", referer);
				}
				getMethod
						.setHeader(
								"User-Agent",
								"Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_4; zh-cn) AppleWebKit/533.17.8 (KHTML, like Gecko) Version/5.0.1 Safari/533.17.8");
				HttpResponse httpResp;
				try {
					// A full GET is sent; only the HttpContext is used afterwards, and the
					// response body is never read. A failure sets hasError but does not stop the
					// method.
					httpResp = httpclient.execute(getMethod, httpContext);
					LogUtils.debug(logTag, "content type is "
							+ String.valueOf(httpResp.getEntity().getContentType()));
					LogUtils.debug(logTag, "status is " + httpResp.getStatusLine().toString());
				} catch (ClientProtocolException e1) {
					this.hasError = true;
					e1.printStackTrace();
				} catch (IOException e1) {
					this.hasError = true;
					e1.printStackTrace();
				}
				try {
					HttpUriRequest realRequest = (HttpUriRequest) httpContext
							.getAttribute(ExecutionContext.HTTP_REQUEST);
					HttpHost realHost = (HttpHost) httpContext
							.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
					String realUrl = realHost.toURI() + realRequest.getURI();

					LogUtils.debug(logTag, "real flv is at " + realUrl);
					videoUrl = realUrl;
				} catch (Exception ex) {
					// 解析失败时使用原地址
				}
				// A new client is made for each call and its connection manager is shut down
				// afterwards, so no connections outlive the call.
				httpclient.getConnectionManager().shutdown();
			}
		}
		return videoUrl;
	}

	/**
	 * 播放指定索引电视剧集的某一集
	 * 
	 * @param index
	 */
	public final void playEpisode(final int index) {

		// Every episode starts from the beginning, in the playing state, with the loading flag
		// cleared.
		this.playedTime = 0;
		this.isPlayToggle = true;
		this.isLoading = false;

		int index2 = index;
		// Negative indices are treated as the first episode.
		if (index2 < 0) {
			index2 = 0;
		}

		// 跳过片头
		if (UserPrefs.isSkipPreambles(this.context) && this.currentSource != null) {
			if (this.currentSource.getVideoStart() > 0) {
				LogUtils.debug(this.logTag, "videostart = "
						+ this.currentSource.getVideoStart());
				showNotice("已跳过片头");
				this.playedTime = this.currentSource.getVideoStart() * 1000;
			}
		}
		checkAndPlay(index2);

	}

	/**
	 * 播放电影
	 * 
	 * @param assetItem
	 */
	@Override
	public final void playItem(AssetItem assetItem) {
		// A null asset is ignored. Otherwise the current resourceCode is kept, and the stream is
		// stopped before the asset loads again on a worker thread.
		if (assetItem != null) {
			String resCode = this.resourceCode;
			this.isPlayToggle = true;
			if (this.videoView != null) {
				this.videoView.stopVideo();
			}
			loadAsset(assetItem, resCode, false);
		}

	}

	// 检查url是否可用
	public final void checkAndPlay(final int index) {
		// Resolved URLs carry a validity window counted from fetchTime. A validSeconds of 0 or
		// more means the window applies. Elapsed time is in whole seconds, so with 600 valid
		// seconds a refresh starts after 601 s. Links inside their window, or with a negative
		// value, go to PlayCheckRunnable on a new thread.
		if ((this.playItems != null && this.playItems.size() != 0)
				|| (this.playInfo != null && currentSource != null)) {

			// Links still valid play at once; expired ones are fetched again first.
			if (this.playInfo != null && this.playInfo.getValidSeconds() >= 0
					&& (System.currentTimeMillis() - this.fetchTime) / 1000 > this.playInfo
						.getValidSeconds()) {
				{

					LogUtils.debug(this.logTag, (this.playItems == null || this.playItems.isEmpty() ? null : this.playItems.getFirst().url)
							+ " is invalid!"
							+ "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
					LogUtils.debug(this.logTag, "this.valid = " + this.playInfo.getValidSeconds());

					// Expired links are fetched again behind a progress dialog. UrlRefreshTask
					// runs with the same episode index, success goes to UrlRefreshDoneHandler with
					// that index, and an error goes to UrlRefreshCancelHandler.
					ProgressTask alertDialog = new ProgressTask(this);
					alertDialog.setMessage(this
							.getString(R.string.get_video_ing));
					alertDialog
							.setTask(new UrlRefreshTask(this, index));
					alertDialog
							.setSuccessCallback(new UrlRefreshDoneHandler(this, index));
					alertDialog
							.setErrorCallback(new UrlRefreshCancelHandler(this));
					alertDialog.start();

				}
			} else {

				new Thread(new PlayCheckRunnable(this, index)).start();
			}
		}
	}

	public final void showQrCode() {
		TextView twocode_title = (TextView) findViewById(R.id.twocode_title);
		ImageView kanpian_img = (ImageView) findViewById(R.id.kanpian_img);
		ImageView qrCodeNew = (ImageView) this.findViewById(R.id.twocode_img_new);
		TextView twocodeHintTv = (TextView)this.findViewById(R.id.twocode_hint);

		if (kanpian_img != null) {
			try {
				// The placeholder image is decoded once and reused on later pauses.
				if (this.placeholderBitmap == null) {
					this.placeholderBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ksvodtv);
				}
				kanpian_img.setImageBitmap(this.placeholderBitmap);
				kanpian_img.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (twocode_title != null) {
			twocode_title
					.setText( this.getString(R.string.label_kanpian));
		}

		try {
			if (this.qrCodeBitmap == null) {
				// The 300×300 code for ApiUrls.DOWNLOAD_URL is built once. Any failure, including
				// running out of memory, leaves it null.
				this.qrCodeBitmap =  UrlUtils.createQrCode(ApiUrls.DOWNLOAD_URL, 300, 300);
			}
		} catch (WriterException e) {
			this.qrCodeBitmap = null;
			e.printStackTrace();
		} catch(OutOfMemoryError e) {
			this.qrCodeBitmap = null;
			e.printStackTrace();
		} catch (Exception e) {
			this.qrCodeBitmap = null;
			e.printStackTrace();
		}
		
		// finish() only schedules the close, so the view updates below still run in this call.
		if (this.qrCodeBitmap == null) {
			this.finish();
		}

		if (qrCodeNew != null)
			qrCodeNew
					.setImageBitmap(this.qrCodeBitmap);

		if (twocodeHintTv != null) {
			twocodeHintTv.setText(this
					.getString(R.string.label_twocode_download_hint));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// assetItem is copied from the inherited currentAsset after super.onCreate has run.
		super.onCreate(savedInstanceState);
		LogUtils.verbose(logTag, "onCreate");
		assetItem = currentAsset;

		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();

		// Keeps landscape order: a 1080×1920 report becomes 1920×1080.
		if (screenHeight > screenWidth) {
			int tmp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = tmp;
		}

		setContentView(R.layout.videoplayer_activity_ali);

		headLayout = (LinearLayout) this
				.findViewById(R.id.videoplayer_head_ll);
		
		titleLayout = (RelativeLayout) this
				.findViewById(R.id.title_rl);
		
		controllerLayout = (LinearLayout) this
				.findViewById(R.id.videoplayer_controller_ll);

		// The idle handler is added to this thread's message queue, so it runs once the queue has
		// no pending work.
		Looper.myQueue().addIdleHandler(new PlayerIdleHandler(this));

		this.subjectView = (TextView) this
				.findViewById(R.id.video_subject);

		this.urlPathView = (TextView) this
				.findViewById(R.id.video_url_path);

		this.videoView = (VideoView) this
				.findViewById(R.id.VideoView01);

		this.durationView = (TextView) this
				.findViewById(R.id.duration);

		this.playedView = (TextView) this.findViewById(R.id.has_played);

		this.prevButton = (ImageButton) this.findViewById(R.id.btn_prev);

		this.rewindButton = (ImageButton) this.findViewById(R.id.btn_rewind);

		this.playButton = (ImageButton) this.findViewById(R.id.btn_play);
		// The play button starts disabled; nothing in onCreate enables it.
		this.playButton.setEnabled(false);

		this.forwardButton = (ImageButton) this.findViewById(R.id.btn_forward);

		this.nextButton = (ImageButton) this.findViewById(R.id.btn_next);

		this.fullScreenButton = (ImageButton) this
				.findViewById(R.id.btn_fullscreen);

		this.settingButton = (ImageButton) this
				.findViewById(R.id.btn_playersetting);
		if (this.settingButton != null)
			this.settingButton.setVisibility(View.GONE);

		this.finishButton = (ImageButton) this.findViewById(R.id.btn_finish);
		// Focus moves right from the finish button and left from the prev button to the settings
		// button id.
		if (this.finishButton != null)
			this.finishButton.setNextFocusRightId(R.id.btn_playersetting);

		if (this.prevButton != null)
			this.prevButton.setNextFocusLeftId(
					R.id.btn_playersetting);

		// The first scaling follows the stored preference. No video is loaded yet, so mode 1 uses
		// the full screen size.
		this.isFullScreen = UserPrefs.isFullScreen(this.getApplication());
		if (this.isFullScreen) {
			this.fullScreenButton
					.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
		} else {
			this.fullScreenButton
					.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
		}

		if (this.isFullScreen) {
			if (this.videoView != null) {
				this.applyScreenMode(0);
			}
		} else {
			if (this.videoView != null) {
				this.applyScreenMode(1);
			}
		}

		this.fullScreenButton
				.setOnClickListener(new FullScreenClickListener(this));

		this.fullScreenButton
				.setOnFocusChangeListener(new FullScreenFocusListener(
						this));

		this.settingButton
				.setOnClickListener(new SettingClickListener(this));

		this.settingButton
				.setOnFocusChangeListener(new SettingFocusListener(
						this));

		this.finishButton
				.setOnClickListener(new FinishClickListener(this));

		this.finishButton
				.setOnFocusChangeListener(new FinishFocusListener(
						this));

		this.prevButton
				.setOnClickListener(new PrevClickListener(this));

		this.prevButton
				.setOnFocusChangeListener(new PrevFocusListener(this));

		this.nextButton
				.setOnClickListener(new NextClickListener(this));

		this.nextButton
				.setOnFocusChangeListener(new NextFocusListener(this));

		this.playButton
				.setOnClickListener(new PlayClickListener(this));

		this.playButton
				.setOnFocusChangeListener(new PlayFocusListener(this));

		// setAlpha takes 0–255 here, so 187 draws the transport buttons at about 73% opacity.
		prevButton.setAlpha(187);
		rewindButton.setAlpha(187);
		playButton.setAlpha(187);
		forwardButton.setAlpha(187);
		nextButton.setAlpha(187);

		rewindButton
				.setOnClickListener(new RewindClickListener(this));

		rewindButton
				.setOnFocusChangeListener(new RewindFocusListener(this));

		forwardButton
				.setOnClickListener(new ForwardClickListener(this));

		forwardButton
				.setOnFocusChangeListener(new ForwardFocusListener(this));

		this.seekBar = (SeekBar) this.findViewById(R.id.seekbar);
		this.seekBar
				.setOnSeekBarChangeListener(new PlayerSeekBarListener(this));

		// onTouchEvent passes every touch to this detector first.
		this.gestureDetector = new GestureDetector(new PlayerGestureListener(this));

		this.videoView.setOnPreparedListener(new PlayerPreparedListener(this));

		this.videoView
				.setOnSeekCompleteListener(new PlayerSeekCompleteListener(this));

		this.videoView.setMySizeChangeLinstener(new PlayerSizeChangeListener(this));

		this.videoView
				.setOnErrorListener(new PlayerErrorListener(this));

		this.videoView
				.setOnCompletionListener(new PlayerCompletionListener(this));

		// 隐藏状态条
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		volumeBrightnessView = findViewById(R.id.operation_volume_brightness);
		operationBg = (ImageView) findViewById(R.id.operation_bg);
		operationPercent = (ImageView) findViewById(R.id.operation_percent);

		// 音量
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Read once; changeVolume and message case 100 rely on it being set before any volume
		// change.
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

	}

	@Override
	protected void onDestroy() {
		LogUtils.verbose(logTag, "onDestroy");
		// Same progress save as onPause. Keys join the referer and title, for example
		// "r_n_position" and "r_n_playedTime". For asset type 10, keys such as "123_10_playedTime"
		// are also written from the intent extras.
		if (this.playItems != null && this.playItems.size() > 0 && this.playInfo != null && !this.skipSave) {

			SharedPreferences settings = this
					.getSharedPreferences(this.getString(R.string.video_progress_settings),
							0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt(this.playInfo.getReferer() + "_"
					+ this.playInfo.getName() + "_position",
					this.episodeIndex);

			editor.putInt(this.playInfo.getReferer() + "_"
					+ this.playInfo.getName() + "_playedTime",
					this.playedTime);

			if (this.getIntent().getIntExtra("assetType", 0) == 10) {
				if (!this.isFinished) {
					editor.putInt(this.getIntent().getLongExtra("assetId",
							0) + "_"
							+ this.getIntent().getIntExtra("assetType",
									0) + "_playedTime", this.playedTime);
				} else {
					editor.putInt(this.getIntent().getLongExtra("assetId",
							0) + "_"
							+ this.getIntent().getIntExtra("assetType",
									0) + "_playedTime", -100);
				}

				// The asset-level episode index is saved only for multi-item lists, and an index
				// past the end is stored as -1.
				if (this.playItems != null
						&& this.playItems.size() > 1) {
					editor.putInt(this.getIntent().getLongExtra("assetId",
							0) + "_"
							+ this.getIntent().getIntExtra("assetType",
									0) + "_position",
							this.episodeIndex < this.playItems.size() ? this.episodeIndex
									: -1);
				}
			}

			// commit writes synchronously, so the progress is on disk before the activity is
			// destroyed.
			editor.commit();
		}

		// Pending progress and hide messages are removed so they do not touch views after
		// destruction.
		mainHandler.removeMessages(msgProgress);
		mainHandler.removeMessages(msgHideController);

		if (this.videoView != null) {
			this.videoView.stopVideo();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// true means the key was handled here. Branches that fall through hand the key to
		// super.onKeyDown instead.
		boolean ret = true;

		LogUtils.debug(logTag, "onKeyDown--" + keyCode);

		if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
				|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {

			// isPlayToggle false means paused, so this press resumes playback, restarts the
			// auto-hide timer and progress messages, and hides the QR overlay.
			if (!isPlayToggle) {// 播放

				pausedByUser = false;
				videoView.start();

				playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);

				scheduleHideController();

				if (!mainHandler.hasMessages(msgProgress)) {
					mainHandler.sendEmptyMessage(msgProgress);
				}

				RelativeLayout twocode_main_rl = (RelativeLayout) this
						.findViewById(R.id.twocode_main_rl);

				if (twocode_main_rl != null)
					twocode_main_rl.setVisibility(View.GONE);

			} else {// 暂停

				// Pausing stops progress messages and keeps the controller visible with no
				// auto-hide.
				pausedByUser = true;
				videoView.pause();

				playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);

				mainHandler.removeMessages(msgProgress);

				cancelHideController();
				showController();

				LinearLayout loading_progress_middle_ll = (LinearLayout) this
						.findViewById(R.id.loading_progress_middle);

				// The pause notice appears only if VideoView reports it is no longer playing, and
				// it hides the spinner.
				if (loading_progress_middle_ll != null
						&& !videoView.isPlaying()) {

					loading_progress_middle_ll.setVisibility(View.VISIBLE);
					TextView request_resourcename = (TextView) this
							.findViewById(R.id.request_resourcename);
					if (request_resourcename != null) {
						request_resourcename
								.setText("暂停中");
						ProgressBar loading_progress = (ProgressBar) this
								.findViewById(R.id.loading_progress);
						if (loading_progress != null)
							loading_progress.setVisibility(View.GONE);
					}
				}
				
				RelativeLayout twocode_main_rl = (RelativeLayout) this
						.findViewById(R.id.twocode_main_rl);

				// Showing the QR overlay also clears isResumed, so the next onResume does not load
				// the asset again.
				if (twocode_main_rl != null) {
					twocode_main_rl.setVisibility(View.VISIBLE);
					showQrCode();
					this.isResumed = false;
				}
			}

			// Flipped after either branch, so the next press does the opposite.
			isPlayToggle = !isPlayToggle;

		} else {

			// The stop key pauses only while playing and does the same as the pause branch above.
			// A second press while paused does nothing.
			if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP && videoView.isPlaying()) {

				pausedByUser = true;
				videoView.pause();

				playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);

				mainHandler.removeMessages(msgProgress);

				cancelHideController();
				showController();

				LinearLayout loading_progress_middle_ll = (LinearLayout) this
						.findViewById(R.id.loading_progress_middle);

				if (loading_progress_middle_ll != null
						&& !videoView.isPlaying()) {

					loading_progress_middle_ll.setVisibility(View.VISIBLE);
					TextView request_resourcename = (TextView) this
							.findViewById(R.id.request_resourcename);
					if (request_resourcename != null) {
						request_resourcename
								.setText("暂停中");
						ProgressBar loading_progress = (ProgressBar) this
								.findViewById(R.id.loading_progress);
						if (loading_progress != null)
							loading_progress.setVisibility(View.GONE);
					}
				}
				
				RelativeLayout twocode_main_rl = (RelativeLayout) this
						.findViewById(R.id.twocode_main_rl);

				if (twocode_main_rl != null) {
					twocode_main_rl.setVisibility(View.VISIBLE);
					this.isResumed = false;
					showQrCode();
				}
				
				this.isPlayToggle = !this.isPlayToggle;

			} else if (keyCode == KeyEvent.KEYCODE_MENU 
					|| keyCode == KeyEvent.KEYCODE_ENTER
					|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER
					|| keyCode == KeyEvent.KEYCODE_DPAD_UP
					|| keyCode == KeyEvent.KEYCODE_DPAD_DOWN
					|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT
					|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

				// Direction and select keys act on the player only while the controller is hidden.
				// When it is visible, and for MENU, they fall through to super for normal focus
				// handling.
				if (keyCode != KeyEvent.KEYCODE_MENU
						&& this.controllerLayout != null
						&& this.controllerLayout.getVisibility() != View.VISIBLE) {
					// Up and down change volume by 10% of the scale, unless the QR pause panel has
					// focus, in which case they reveal the controller. Each step re-arms
					// volumeHandler's one-second message.
					if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						RelativeLayout twocode_pause_rl = (RelativeLayout) this
								.findViewById(R.id.twocode_pause_rl);
						
						if (twocode_pause_rl != null
								&& twocode_pause_rl.hasFocus()
								&& twocode_pause_rl.getVisibility() == View.VISIBLE) {
							showController();
							return ret;
						}
						volumeHandler.removeMessages(0);
						volumeHandler.sendEmptyMessageDelayed(0, 1000);
						changeVolume(0.1f);
						return ret;
					}
					if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						RelativeLayout twocode_pause_rl = (RelativeLayout) this
								.findViewById(R.id.twocode_pause_rl);
						
						if (twocode_pause_rl != null
								&& twocode_pause_rl.hasFocus()
								&& twocode_pause_rl.getVisibility() == View.VISIBLE) {
							showController();
							return ret;
						}
						volumeHandler.removeMessages(0);
						volumeHandler.sendEmptyMessageDelayed(0, 1000);
						changeVolume(-0.1f);
						return ret;
					}

					// Any other key here reveals the controller, which auto-hides only while
					// playing.
					this.showController();

					if (this.isPlayToggle) {
						this.scheduleHideController();
					}

					if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

						if (videoView != null) {

							// isSeeking is set and focus moves to the seek bar before the seek, so
							// follow-up keys land on the bar.
							this.isSeeking = true;
							playButton.clearFocus();
							seekBar.requestFocus();
							videoView.seekBackward();
						}
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

						if (videoView != null) {

							this.isSeeking = true;
							playButton.clearFocus();
							seekBar.requestFocus();
							videoView.seekForward();
						}
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {

						playButton.requestFocus();

					} else if (keyCode == KeyEvent.KEYCODE_ENTER) {

						playButton.requestFocus();
					}
					return ret;
				}

			} else if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键

				// The first Back press only hides a visible controller and returns without calling
				// super. A press with the controller hidden stops progress messages and goes to
				// super.
				if (this.controllerLayout != null
						&& this.controllerLayout.getVisibility() == View.VISIBLE) {
					this.hideController();
					return false;
				}

				this.mainHandler.removeMessages(msgProgress);

			} else if (keyCode == this.settingsKeyCode) {// 切换全屏

				this.toggleFullScreen();
				return ret;
			}

			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		LogUtils.debug(logTag, "handling new Intent");
		// The new intent is not stored, so getIntent keeps returning the intent that started the
		// activity; only the play state is reset.
		this.isPlayToggle = true;
	}

	@Override
	protected void onPause() {
		try {
			// isResumed is cleared so the following onResume does not load again, and isPlayToggle
			// marks playback as paused.
			this.isResumed = false;
			this.isPlayToggle = false;
			if (!this.hasSavedPosition) {
				this.playedTime = videoView.getCurrentPosition();
			}
			this.hasSavedPosition = false;
			LogUtils.verbose(this.logTag, "onPause " + this.playedTime);
			videoView.pause();
			playButton
					.setImageResource(R.drawable.videoplayer_controller_play_bg);

			// Progress is written only when there are play items and a playInfo, and skipSave is
			// off. The keys match those written in onDestroy.
			if (this.playItems == null || this.playItems.size() <= 0 || this.playInfo == null ||  this.skipSave) {
				// Do Nothing
			} else {

				SharedPreferences settings = this
						.getSharedPreferences(
								this.getString(R.string.video_progress_settings),
								0);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt(this.playInfo.getReferer() + "_"
						+ this.playInfo.getName() + "_position",
						this.episodeIndex);

				editor.putInt(this.playInfo.getReferer() + "_"
						+ this.playInfo.getName() + "_playedTime",
						this.playedTime);

				if (this.getIntent().getIntExtra("assetType", 0) == 10) {

					if (!this.isFinished) {
						editor.putInt(this.getIntent().getLongExtra(
								"assetId", 0)
								+ "_"
								+ this.getIntent().getIntExtra("assetType", 0)
								+ "_playedTime", this.playedTime);
					} else {
						editor.putInt(this.getIntent().getLongExtra(
								"assetId", 0)
								+ "_"
								+ this.getIntent().getIntExtra("assetType", 0)
								+ "_playedTime", -100);
					}

					if (this.playItems != null
							&& this.playItems.size() > 1) {
						editor.putInt(
								this.getIntent().getLongExtra("assetId", 0)
										+ "_"
										+ this.getIntent().getIntExtra(
												"assetType", 0) + "_position",
								this.episodeIndex < this.playItems
										.size() ? this.episodeIndex : -1);
					}
				}

				editor.commit();
			}

			// The partner pause task runs only when the partner string resource equals the value
			// checked here and no error has been flagged.
			if (this.getString(R.string.partner).equals("tcltv")
					&& !hasError) {
				new Thread(new PartnerPauseTask(this)).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// super.onPause stays outside the try, so it is called even when saving fails.
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		LogUtils.verbose(this.logTag, "onResume");

		// Only the first resume after creation loads the asset; onPause clears the flag before
		// later resumes.
		if (this.isResumed) {
			this.loadAsset(null, null, true);
		}
		this.isResumed = true;

		super.onResume();

		// The referer helper is loaded only once, while it is still null.
		if (this.refererHelper == null) {
			new RefererHelperLoader(this).start();
		}
		
		// Any existing binding is dropped before binding again, so at most one connection is held.
		if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
		
		//playerService
		Intent intent = new Intent();
        intent.setAction("com.allavel.vodapp4tv.PlayerService.START");
        // Setting the package makes the service intent explicit, which bindService requires on
        // newer Android releases.
        intent.setPackage(getPackageName());
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		// On stop, the service is unbound and message what 4 is sent through remoteMessenger. A
		// RemoteException is only logged.
		if (this.isServiceBound) {
			unbindService(serviceConnection);
			this.isServiceBound = false;
			try {
				Message msg = Message.obtain(null, 4);
				if (this.remoteMessenger != null)
					this.remoteMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			LogUtils.info(logTag, "=========unbindService============");
        }
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Touches the gesture detector does not consume reveal the controller, which auto-hides
		// only while playing, and then go to super.
		boolean ret = gestureDetector.onTouchEvent(event);
		LogUtils.debug(logTag, "gesture result is " + ret);

		if (!ret) {

			this.showController();

			if (this.isPlayToggle) {
				this.scheduleHideController();
			}

			ret = super.onTouchEvent(event);
		}

		return ret;
	}
	
	/** 音频控制 */
	private int lastVolume = -1;

	/**
	 * Refreshed from AudioManager at the start of each changeVolume call.
	 */
	private int currentVolume = -1;

	/**
	 * Receives what 0 one second after the last volume step. Each step removes the previous
	 * message first.
	 */
	private Handler volumeHandler = new VolumeHideHandler(this);

	/**
	 * The open settings dialog, or null. Several methods look up its rows by id and skip them when
	 * it is null.
	 */
	Dialog settingsDialog = null;

	/**
	 * 下一个来源
	 */
	private final int nextSourceCode = 10;

	/**
	 * 上一个来源
	 */
	private final int prevSourceCode = -10;
	
	/**
	 * Handles requests from the bound player service arriving through serviceMessenger. Replies go
	 * to remoteMessenger and are skipped while it is null.
	 */
	final class PlayerMessageHandler extends Handler {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			// Status query: replies with what 5 and the current isPlaying Boolean in obj.
			case 6: {
				// 回复当前播放状态
				try {
					Message msgm = Message.obtain(null, 5);
					msgm.obj = videoView.isPlaying();
					if (remoteMessenger != null)
						remoteMessenger.send(msgm);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				break;
			}
			// Remote pause, done the same way as the key pause, without the QR overlay.
			case 8: {
				VideoPlayer4AliActivity.this.pausedByUser = true;
				videoView.pause();

				playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);

				mainHandler.removeMessages(msgProgress);

				cancelHideController();
				showController();

				LinearLayout loading_progress_middle_ll = (LinearLayout) findViewById(R.id.loading_progress_middle);

				if (loading_progress_middle_ll != null
						&& !videoView.isPlaying()) {

					loading_progress_middle_ll.setVisibility(View.VISIBLE);
					TextView request_resourcename = (TextView) findViewById(R.id.request_resourcename);
					if (request_resourcename != null) {
						request_resourcename
								.setText("暂停中");
						ProgressBar loading_progress = (ProgressBar) findViewById(R.id.loading_progress);
						if (loading_progress != null)
							loading_progress.setVisibility(View.GONE);
					}
				}
				break;
			}
			case 7: {
				VideoPlayer4AliActivity.this.pausedByUser = false;
				videoView.start();

				playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);

				scheduleHideController();

				if (!mainHandler.hasMessages(msgProgress)) {
					mainHandler.sendEmptyMessage(msgProgress);
				}
				break;
			}
			// Remote stop: stops the video, reports the play state as what 5, then finishes the
			// activity.
			case 9: {
				
				Log.d(logTag, "Receive MSG_CLIENT_STOP message.");
				videoView.stopVideo();
				try {
					Message msgm = Message.obtain(null, 5);
					msgm.obj = videoView.isPlaying();
					if (remoteMessenger != null)
						remoteMessenger.send(msgm);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				VideoPlayer4AliActivity.this.finish();
				break;
			}
			case 10: {
				videoView.seekForward();
                showController();
				break;
			}
			case 101: {
				videoView.seekBackward();
                showController();
				break;
			}
			case 11: {
                Log.d(logTag, "Receive MSG_CLIENT_GET_PLAYBACK message.");
				break;
			}
			// obj holds a percentage step as text, parsed as a float. -1 toggles mute: at volume 0
			// it restores lastVolume, so with lastVolume 9 and maxVolume 15 the step is 0.6 and
			// (int)(0.6×15) = 9. Otherwise it saves the current level and the -1 step clamps to 0.
			case 100: {
				volumeHandler.removeMessages(0);
				volumeHandler.sendEmptyMessageDelayed(0, 1000);
				float vol = Float.parseFloat(msg.obj.toString());
				if (vol == -1) {
					int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					LogUtils.info(logTag, "===========volume:" + vol + ",current:" + current + ",lastVolume:" + lastVolume);
					if (current == 0) {
						vol = (float) (lastVolume - current) / maxVolume;
					} else {
						lastVolume = current;
					}
				}
				changeVolume(vol);
				break;
			}
			// Stops playback, forwards obj to the service as what 102, then finishes the activity.
			case 103: {
				videoView.stopVideo();
				try {
					Message msgm = Message.obtain(null, 102);
					msgm.obj = msg.obj;
					if (remoteMessenger != null)
						remoteMessenger.send(msgm);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				VideoPlayer4AliActivity.this.finish();
				break;
			}
			default:
				super.handleMessage(msg);
			}
		}
	}

	/*********************************** 构造播放列表相关数据 ***********************************/

	public final class PlayItem implements Cloneable {

		/**
		 * title and id must be non-null, because the constructor copies them with new String and
		 * that throws NullPointerException on null. url may be null.
		 */
		final String title;
		final String id;
		final String url;

		/**
		 * 构造函数
		 * 
		 * @param title
		 * @param id
		 * @param url
		 */
		public PlayItem(String title, String id, String url) {
			this.title = new String(title);
			this.id = new String(id);
			if (url != null) {
				this.url = new String(url);
			} else {
				this.url = null;
			}
		}

		/**
		 * Shallow copy. Returns null only if super.clone throws, which implementing Cloneable
		 * prevents.
		 */
		@Override
		public final Object clone() {

			Object objectItem = null;

			try {

				objectItem = super.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}

			return objectItem;
		}
	}

	/*********************************** MediaController related ***********************************/

	String[] sourceNames = null;
	/**
	 * Index into sourceNames and sourceCodes. It stays -1 until fetchPlayInfo finds the requested
	 * code.
	 */
	String[] sourceCodes = null;
	int sourceIndex = -1;

	private final int settingsKeyCode = 10064;

	/**
	 * Each label pair has index 0 for off or default and index 1 for on or alternative, matching
	 * the lookups in the toggle methods and showSettingsDialog.
	 */
	String[] fullScreenLabels = { "原始", "全屏" };
	String[] skipLabels = { "关", "开" };
	String[] playerTypeLabels = { "硬解", "软解" };

	/**
	 * 设置菜单的焦点管理
	 */
	View.OnFocusChangeListener settingsFocusListener = new SettingItemFocusListener(this);
	
	/*********************************** 绑定 PlayerService related *************************************/
	boolean isServiceBound = false;
	/**
	 * Service-side messenger for replies. Every send checks it for null first.
	 */
	Messenger remoteMessenger = null;
	
	/**
	 * Created while the activity is constructed. It carries the progress, hide, notice and
	 * keep-alive messages used throughout this class.
	 */
	Handler mainHandler = new PlayerUiHandler(this);

	private ServiceConnection serviceConnection = new PlayerServiceConnection(this);

	/**
	 * Wraps PlayerMessageHandler, built with Handler's no-argument constructor while the activity
	 * is constructed, so it runs on that thread's looper.
	 */
	final Messenger serviceMessenger = new Messenger(new PlayerMessageHandler());
}
