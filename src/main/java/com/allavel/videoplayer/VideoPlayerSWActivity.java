/*
 * Plays an asset's video in a landscape activity built on VitamioVideoView, mapping remote keys
 * and touch gestures to play/pause, seeking, volume and brightness. onResume, a source change or
 * an episode change calls loadVideoAsync, which runs LoadVideoTask on a new thread.
 * fetchEpgAndResolve turns the EPG play URLs for a resource code into a VideoInfo and records
 * every source's name and code for the settings dialog. The package-visible fields are shared with
 * the listener, handler and task objects that receive this activity in their constructors, and the
 * static helpers let those objects reach private state. scheduleControllerHide posts mainHandler
 * message 1 five seconds ahead, and message 0 is removed whenever playback pauses or stops and
 * re-sent when it resumes. Playback progress is written to SharedPreferences in onPause and
 * onDestroy unless skipSaveProgress is set.
 */
package com.allavel.videoplayer;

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
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import com.google.zxing.WriterException;
import com.allavel.common.UserPrefs;
import com.allavel.common.LogUtils;
import com.allavel.common.PlayerException;
import com.allavel.common.RefererHelper;
import com.allavel.common.VideoResolver;
import com.allavel.common.dialog.ActionDialog;
import com.allavel.common.epg.EpgQueryHelper;
import com.allavel.common.model.AssetItem;
import com.allavel.common.model.PlayUrl;
import com.allavel.common.model.VideoInfo;
import com.allavel.common.util.UrlUtils;
import com.allavel.vodapp4tv.ApiUrls;
import com.allavel.vodapp4tv.R;

/**
 * Fields and methods used here but not declared, such as currentAsset, assetName, assetImageUrl,
 * resourceCode, episodeTotal and resumesFirstLoad(), are inherited from PlayerSuperAcctivity.
 */
public class VideoPlayerSWActivity extends PlayerSuperAcctivity {
	/**
	 * Static, so every instance shares them; onCreate swaps them when needed so that screenWidth
	 * is never smaller than screenHeight.
	 */
	private static int screenWidth = 0;// 屏幕宽度
	private static int screenHeight = 0;// 屏幕高度
	private RelativeLayout titleLayout = null; // 顶部标题
	LinearLayout headLayout = null;
	LinearLayout controllerLayout; // 控制界面布局
	Context context = this;
	TextView durationView = null; // 时长textview对象
	TextView playedView = null; // 当前播放时长textview对象
	SeekBar seekBar = null; // 播放进度条对象
	private boolean seekPending = false;
	boolean hasSeries = false; // 是否分集节目
	/**
	 * Type codes accepted by applyScale; any other value makes applyScale do nothing.
	 */
	private final int SCALE_FULL = 0; // 全屏
	private final int SCALE_ORIGINAL = 1; // 原始大小
	/**
	 * The what value used by sendSourceMessage, which carries a String in Message.obj.
	 */
	private final int MSG_SOURCE = 9;
	/**
	 * Posted by scheduleSettingsHide five seconds ahead; re-posting first removes the pending one,
	 * so the countdown restarts.
	 */
	private final int MSG_HIDE_SETTINGS = 12; // 隐藏设置面板
	boolean controllerVisible = true; // 控制界面是否为显示状态
	private ImageButton prevButton = null; // 上条按钮对象
	private ImageButton rewindButton = null; // 快退按钮对象
	ImageButton playButton = null; // 播放/暂停按钮对象
	private ImageButton forwardButton = null; // 快进按钮对象
	private ImageButton nextButton = null; // 下条按钮对象
	private ImageButton fullscreenButton = null; // 全屏按钮对象
	private ImageButton settingsButton = null; // 播放页设置按钮
	private ImageButton finishButton = null; // 退出按钮对象
	private Bitmap kanpianBitmap = null; // 看片图标
	private Bitmap qrBitmap = null; // 二维码图片
	VitamioVideoView videoView = null;
	TextView subjectView = null;
	TextView urlPathView = null;
	View operationOverlay;
	ImageView overlayIcon;
	ImageView overlayPercent;
	private GestureDetector gestureDetector = null;
	private AudioManager audioManager; // 声音服务
	private int maxVolume; // 最大音量数
	String logTag = "VideoPlayerSWActivity";
	/**
	 * Playlist entries; currentIndex points into it, and onPause and onDestroy save progress only
	 * when it holds at least one entry.
	 */
	public LinkedList<StreamEntry> playlist = new LinkedList<StreamEntry>();
	CharSequence [] titles = null;
	/**
	 * Starts at -1; sendPlayStopBroadcast multiplies the duration by it, so it also acts as a
	 * count of finished entries before the current one.
	 */
	int currentIndex = -1; // 当前播放列表序号
	/**
	 * Playback position taken from videoView.getCurrentPosition() in onPause; reset to 0 when a
	 * new episode starts.
	 */
	int playedTime = 0; // 当前播放时间
	boolean fullScreen = false; //是否全屏
	/**
	 * Flipped by the play/pause key; when true the controller auto-hides after key and touch
	 * input, when false it stays shown.
	 */
	boolean playbackRunning = true; //当前播放状态
	/**
	 * Compared in refreshAndPlay with System.currentTimeMillis(), so it must hold a millisecond
	 * timestamp of the last URL fetch.
	 */
	long lastFetchTime =  0; // 上次获取点播地址的时间
	String sourceTag = "s";
	PlayUrl currentSource = null; // 当前源对象
	VideoInfo currentVideo = null; // 当前视频对象
	AssetItem assetItem = null; // 节目对象
	List<AssetItem> assetItems = null; // 节目集合
	boolean switchingSource = false;
	boolean loadFailed = false;
	boolean sourceError = false;
	boolean seeking = false; // 快进快退中
	/**
	 * When true, onPause and onDestroy write no progress at all.
	 */
	boolean skipSaveProgress = false; // 不保存进度
	/**
	 * Cleared by onPause and by the pause key; onResume loads the video only while it is still
	 * true, then sets it back to true.
	 */
	boolean resumeAutoPlay = true; // 续播
	/**
	 * Read once by onPause to keep the current playedTime instead of re-reading the player
	 * position, then cleared.
	 */
	boolean skipPauseSave = false; // 不保存onPause产生的进度
	boolean pausedByUser = false;
	/**
	 * Set through markAssetFinished; makes the saved per-asset played time -100 instead of the
	 * real position.
	 */
	boolean assetFinished = false; // 节目播放完成
	RefererHelper refererParser = null; // referer解析对象
	boolean touchSeeking = false;
	/**
	 * Armed by the gesture code; on ACTION_UP a seek to touchSeekPos happens only if this is set,
	 * and ACTION_DOWN clears it.
	 */
	boolean seekArmed = false;
	boolean gestureDone = false;
	private int touchStartPos = 0;
	/**
	 * Target of a touch seek; on ACTION_UP a value of 0 or less seeks to the start.
	 */
	private int touchSeekPos = 0; // 手势seek的目标位置
	/**
	 * A negative value means no brightness baseline has been read for the current gesture;
	 * ACTION_UP resets it to -1.
	 */
	float screenBrightness = -1; // 当前屏幕亮度值
	
	// 播放器消息处理
	Handler mainHandler = new PlayerMessageHandler(this);
	
	/**
	 * Clears resumeAutoPlay so the next onResume does not start a load; always returns false.
	 */
	static boolean disableAutoResume(VideoPlayerSWActivity activity) {
		activity.resumeAutoPlay = false;
		return false;
	}
	
	/**
	 * Marks a touch seek in progress; always returns true. onTouchEvent clears the flag on
	 * ACTION_UP.
	 */
	static boolean beginTouchSeeking(VideoPlayerSWActivity activity) {
		activity.touchSeeking = true;
		return true;
	}
	
	/**
	 * Clears the key-driven seeking flag set by the left/right keys; always returns false.
	 */
	static boolean endSeeking(VideoPlayerSWActivity activity) {
		activity.seeking = false;
		return false;
	}
	
	/**
	 * 发送停止播放广播
	 */
	static void sendPlayStopBroadcast(VideoPlayerSWActivity activity) {
		// Broadcasts the playback position across the whole playlist under the action
		// com.tv.playstop; any exception, such as a null assetItem or videoView, is caught and
		// only printed.
		try {
			// The cast applies only to getDuration(), then the product is added to playedTime.
			// With duration 600000, currentIndex 2 and playedTime 30000 the position is 1230000.
			int position = (int) activity.videoView.getDuration() * activity.currentIndex + activity.playedTime;
			// A zero position sends nothing, for example at currentIndex 0 with nothing played;
			// with currentIndex -1 and playedTime equal to the duration the sum is also zero.
			if (position != 0) {
				Intent intent = new Intent();
				intent.setAction("com.tv.playstop");
				intent.putExtra("srcApp", activity.getApplicationInfo().packageName + ".PlayVideoReceiver");
				// The id is assetId and assetType joined by "|".
				intent.putExtra("videoId", activity.assetItem.getAssetId() + "|" + activity.assetItem.getAssetType());
				intent.putExtra("videoName", activity.assetName);
				intent.putExtra("videoImgUrl", activity.assetImageUrl);
				// Asset type 12 uses the item's showtime as the third part of episodeId; every
				// other type uses its idx.
				if (activity.assetItem.getAssetType() == 12) {
					intent.putExtra("episodeId", activity.assetItem.getItemId() + "|" + activity.resourceCode + "|" + activity.assetItem.getShowtime());
				} else {
					intent.putExtra("episodeId", activity.assetItem.getItemId() + "|" + activity.resourceCode + "|" + activity.assetItem.getIdx());
				}
				intent.putExtra("episodeName", activity.assetItem.getEpisodeName(activity.assetName));
				intent.putExtra("episodeTotal", activity.episodeTotal);
				intent.putExtra("currentPosition", position);
				// Reported total length is duration times (currentIndex + 1); with duration 600000
				// and index 2 that is 1800000.
				intent.putExtra("duration", activity.videoView.getDuration() * (activity.currentIndex + 1));
				activity.sendBroadcast(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Makes the next onPause keep playedTime as it stands instead of reading the player position;
	 * always returns true.
	 */
	static boolean skipNextPauseSave(VideoPlayerSWActivity activity) {
		activity.skipPauseSave = true;
		return true;
	}
	
	/**
	 * Removing before posting keeps at most one pending hide message, so each call pushes the hide
	 * five seconds further out.
	 */
	static void scheduleSettingsHide(VideoPlayerSWActivity activity) {
		activity.mainHandler.removeMessages(activity.MSG_HIDE_SETTINGS);
		activity.mainHandler.sendEmptyMessageDelayed(activity.MSG_HIDE_SETTINGS, 5000L);
	}
	
	/**
	 * Calls runOnUiThread for its notifiers, so it may run on a worker thread. A null source list
	 * throws the network-error PlayerException, an empty one the not-found one, and both set
	 * sourceError first. It returns null without throwing when the first source's code differs
	 * from resourceCode or when resolving yields no usable URL.
	 */
	final VideoInfo fetchEpgAndResolve(int type, long assetId, long videoId, String resourceCode) throws PlayerException{
		VideoInfo video = null;
		List<PlayUrl> sources = EpgQueryHelper.getPlayUrls(getApplication(), type, assetId, videoId, resourceCode);
		if(sources == null){
			sourceError = true;
			throw new PlayerException(getString(R.string.epg_exception_networkerror));
		}else if(sources.size() == 0){
			sourceError = true;
			throw new PlayerException(getString(R.string.epg_exception_notfound));
		}else{
			// Only the first returned source is used as the current source; the rest only fill the
			// name and code arrays.
			currentSource = sources.get(0);
			String[] rcNames = new String[sources.size()];
			String[] rcCodes = new String[sources.size()];
			
			int count = 0;
			// count advances in the loop header, so it equals the index of the entry fetched in
			// the body.
			for(Iterator<PlayUrl> iter = sources.iterator(); iter.hasNext();count++){
				PlayUrl entry = iter.next();
				rcNames[count] = entry.getResourceName();
				rcCodes[count] = entry.getResourceCode();
				// sourceIndex is set only while sourceNames is still null, that is on the first
				// successful fetch; later fetches keep the index chosen by changeSource.
				if(entry.getResourceCode().equals(resourceCode)
						&& sourceNames == null){
					//如果遍历的源和当前源字串代码相同，写入当前源
					sourceIndex = count; // 当前源在源集合中的索引
				}					
			}
			// The arrays are filled once and kept, so later fetches that return a different list
			// leave the dialog's names and codes unchanged.
			if (sourceNames == null) sourceNames = rcNames;
			if (sourceCodes == null) sourceCodes = rcCodes;
			
			// Only the first entry's code is compared with the requested one; a mismatch clears
			// currentSource, sets sourceError and shows SourceMismatchNotifier on the UI thread.
			if(!currentSource.getResourceCode().equals(resourceCode)){
				currentSource = null;
				sourceError = true;
				this.runOnUiThread(new SourceMismatchNotifier(this, sources, resourceCode));
				LogUtils.info(logTag, "3来源无法播放");
			}else{
				LogUtils.info(logTag, "4继续");
	
				try {
					// An address joined by "|" holds several segments; split needs "\\|" because
					// "|" is a regex operator. A "|" at index 0 does not count and takes the
					// single-address branch.
					if(currentSource.getUrl().indexOf("|") > 0){
						//多组分段点播地址
						String[] urls = currentSource.getUrl().split("\\|");
						for(int i = 0; i < urls.length; i++){
							String url = urls[i];
							// The first segment that resolves becomes the VideoInfo; if resolve
							// returns null, the next segment is tried the same way. Later segments
							// only append their resolved URLs to video.getUrls().
							if(video == null){
								PlayUrl tempSource = new PlayUrl();
								tempSource.setParentId(currentSource.getParentId());
								tempSource.setId(currentSource.getId());
								tempSource.setResourceCode(currentSource.getResourceCode());
								tempSource.setResourceName(currentSource.getResourceName());
								tempSource.setUrl(url);
								video = VideoResolver.resolve(getApplication(), tempSource, false);
							}else{
								// A failing extra segment sets sourceError but keeps the segments
								// already collected and goes on with the rest.
								try {
									ArrayList<String> extraPlayUrls = 
											VideoResolver.resolveExtraUrls(
											url, getApplication(), currentSource.getId());
									video.getUrls().addAll(extraPlayUrls);
								} catch (PlayerException e) {
									sourceError = true;
									e.printStackTrace();
								}
							}
						}
					}else{
						video = VideoResolver.resolve(getApplication(), currentSource, false);
					}
				} catch (PlayerException e2) {
					sourceError = true;
					throw e2;
				}
				// A result counts as playable only with status "0" and a non-null first URL;
				// anything else becomes null and SourceUnplayableNotifier is shown on the UI
				// thread.
				if (video == null || !video.getStatus().equals("0") ||
						video.getUrls() == null || video.getUrls().size() == 0 || video.getUrls().get(0) == null)
				{
					video = null;
					sourceError = true;
					LogUtils.info(logTag, "1来源无法播放");
					this.runOnUiThread(new SourceUnplayableNotifier(this, sources, resourceCode));
				}
			}
		}
		return video;
	}

	/**
	 * 根据滑动改变音量大小
	 * 
	 * @param percent
	 */
	private void adjustVolume(float percent) {
		// savedVolume of -1 marks the start of an adjustment: the current stream volume is read
		// once as the baseline and the overlay is shown, so every later percent is measured from
		// that start, not added up.
		if (savedVolume == -1) {
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (savedVolume < 0) {savedVolume = 0;}
			overlayIcon.setImageResource(R.drawable.videoplayer_volumn_bg);
			operationOverlay.setVisibility(View.VISIBLE);
		}
		// Truncation to int: with maxVolume 15, percent 0.1 gives 1 step and percent 0.05 gives 0.
		int volumeChange = (int) (maxVolume * percent);
		// The sum is clamped to 0..maxVolume; with baseline 14 and change 3 the result is 15.
		int endVolume = savedVolume + volumeChange;
		if (endVolume > maxVolume) {
			endVolume = maxVolume;
		} else if (endVolume < 0) {
			endVolume = 0;
		}
		// Flag 0 changes the volume without the system volume UI, leaving this overlay as the only
		// indicator.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, endVolume, 0);
		ViewGroup.LayoutParams params = overlayPercent.getLayoutParams();
		// Bar width scales with the volume: volume 8 of 15 on a full width of 200 gives 8 * 200 /
		// 15 = 106.
		params.width = endVolume * findViewById(R.id.operation_full).getLayoutParams().width / maxVolume;
		overlayPercent.setLayoutParams(params);
	}

	/**
	 * 设置视频的宽高
	 * 
	 * @param width
	 *            视频的宽度
	 * @param height
	 *            视频的高度
	 */
	private void setVideoSize(int width, int height) {
		// Resizes only the view's layout parameters; nothing happens before videoView is bound in
		// onCreate.
		if (videoView != null) {
			ViewGroup.LayoutParams params = videoView.getLayoutParams();
			params.height = height;
			params.width = width;
			videoView.setLayoutParams(params);
		}
	}
	
	/**
	 * 获取点播地址
	 * @param video
	 * @param resourceCode
	 * @param resume
	 */
	final void loadVideoAsync(AssetItem video, String resourceCode, boolean resume) {
		// Each call starts its own thread with its own LoadVideoTask; null video and null
		// resourceCode are passed on as given, as onResume and changeSource do.
		Thread thread = new Thread(new LoadVideoTask(this, video, resourceCode, resume));
		thread.start();
	}
	
	/**
	 * Static entry point to the private adjustVolume.
	 */
	static void changeVolume(VideoPlayerSWActivity activity, float percent) {
		activity.adjustVolume(percent);
	}
	
	static void sendSourceMessage(VideoPlayerSWActivity activity, String obj) {
		// Message.obtain takes a pooled message already targeted at mainHandler, so sendToTarget
		// delivers it there.
		Message message = Message.obtain(activity.mainHandler);
		message.what = activity.MSG_SOURCE;
		message.obj = obj;
		message.sendToTarget();
	}
	
	/**
	 * 保存全屏状态
	 * @param flag
	 */
	private void saveFullScreen(boolean flag) {
		// Updates the field and the stored preference together, so UserPrefs.isFullScreen and
		// fullScreen agree afterwards.
		fullScreen = flag;
		UserPrefs.putBoolean(getApplication(), getString(R.string.setting_videoplayer_fullscreen_key), fullScreen);
	}
	
	/**
	 * 切换免片头状态
	 */
	static void toggleSkipPreambles(VideoPlayerSWActivity activity){
		// Flips the stored skip-preambles preference; index 1 of skipLabels is the on label and
		// index 0 the off label. The dialog label changes only when a dialog exists.
		TextView skipLabelTextView = null;
		if (activity.settingsDialog != null) {
			skipLabelTextView = (TextView) activity.settingsDialog.findViewById(R.id.setting_skippreambles_value_tv);
		}
		if(!UserPrefs.isSkipPreambles(activity.context)){
			UserPrefs.setSkipPreambles(activity.context, true);
			if(skipLabelTextView != null)
				skipLabelTextView.setText(activity.skipLabels[1]);
		}else {
			UserPrefs.setSkipPreambles(activity.context, false);
			if(skipLabelTextView != null)
				skipLabelTextView.setText(activity.skipLabels[0]);
		}
	}
	
	/**
	 * 切换播放器硬解/软解
	 */
	static void changeSourceType(VideoPlayerSWActivity activity) {
		// Switches between this activity and VideoPlayerV4Activity by starting the other one with
		// the current asset and closing this one; the stored third-party player flag is false
		// after moving to VideoPlayerV4Activity and true after moving here.
		TextView sourceTypeTextView = null;
		if (activity.settingsDialog != null) {
			sourceTypeTextView = (TextView) activity.settingsDialog.findViewById(R.id.setting_sw_value_tv);
		}
		Class<?> playerClass;
		// Compares exact class names, so an instance of a subclass takes the else branch and
		// restarts this class.
		if (activity.context.getClass().getName().equals(VideoPlayerSWActivity.class.getName())) {
			UserPrefs.putBoolean(activity.getApplication(),
					activity.getString(R.string.setting_thirdparty_videoplayer_key), false);
			if(sourceTypeTextView != null){
				sourceTypeTextView.setText(activity.sourceTypeLabels[0]);
			}
			playerClass = VideoPlayerV4Activity.class;
		} else {
			UserPrefs.putBoolean(activity.getApplication(),
					activity.getString(R.string.setting_thirdparty_videoplayer_key), true);
			if(sourceTypeTextView != null){
				sourceTypeTextView.setText(activity.sourceTypeLabels[1]);
			}
			playerClass = VideoPlayerSWActivity.class;
		}
		Intent i = new Intent();
		i.setClass(activity.context, playerClass);
		// With an asset, a fresh intent is built from its fields plus the current source's start
		// and end times when a source is known.
		if (activity.assetItem != null) {
			i.putExtra("assetName", activity.assetName);
			i.putExtra("smallphoto", activity.assetImageUrl);
			i.putExtra("assetId", activity.assetItem.getAssetId());
			i.putExtra("assetType", activity.assetItem.getAssetType());
			i.putExtra("itemId", activity.assetItem.getItemId());
			i.putExtra("idx", activity.assetItem.getIdx());
			i.putExtra("showtime", activity.assetItem.getShowtime());
			i.putExtra("isOnline", true);
			i.putExtra("resourceCode", activity.resourceCode);
			i.putExtra("assetTotal", activity.episodeTotal);
			i.putExtra("isShowBreakPointPlayDialog", 2);
			// Asset type 10 never gets needAutoPlayNext.
			if (10 != activity.assetItem.getAssetType()) {
				i.putExtra("needAutoPlayNext", true);
			}
			i.putExtra("assetItem", activity.assetItem);
			if (activity.currentSource != null) {
				i.putExtra("videostart", activity.currentSource.getVideoStart());
				i.putExtra("videoend", activity.currentSource.getVideoEnd());
			}
		} else {
			// Without an asset the original launch intent is reused with only its target class and
			// isShowBreakPointPlayDialog changed.
			i = activity.getIntent();
			i.setClass(activity.context, playerClass);
			i.putExtra("isShowBreakPointPlayDialog", 2);
		}
		// The new activity starts before this one finishes; the dialog is dismissed first so it is
		// not left open on the finishing activity.
		activity.startActivity(i);
		activity.setResult(0);
		activity.dismissSettings();
		activity.finish();
	}
	
	/**
	 * 根据滑动改变屏幕亮度
	 */
	static void adjustBrightness(VideoPlayerSWActivity activity, float percent) {
		// A negative window brightness means no override is set, so the baseline becomes 0.5;
		// values between 0 and 0.01 are raised to 0.01. The baseline is read once per gesture
		// while screenBrightness is negative.
		if (activity.screenBrightness < 0.0F) {
			activity.screenBrightness = activity.getWindow().getAttributes().screenBrightness;
			if (activity.screenBrightness <= 0.0F) {
				activity.screenBrightness = 0.5F;
			}
			if (activity.screenBrightness < 0.01F) {
				activity.screenBrightness = 0.01F;
			}
			activity.overlayIcon.setImageResource(R.drawable.videoplayer_brightness_bg);
			activity.operationOverlay.setVisibility(View.VISIBLE);
		}
		WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
		// The result is clamped to 0.01..1.0: baseline 0.5 with percent 0.3 gives 0.8, with
		// percent 0.7 gives 1.2, which becomes 1.0.
		attributes.screenBrightness = activity.screenBrightness + percent;
		if (attributes.screenBrightness > 1.0F) {
			attributes.screenBrightness = 1.0F;
		} else if (attributes.screenBrightness < 0.01F) {
			attributes.screenBrightness = 0.01F;
		}
		activity.getWindow().setAttributes(attributes);
		ViewGroup.LayoutParams params = activity.overlayPercent.getLayoutParams();
		float fullWidth = activity.findViewById(R.id.operation_full).getLayoutParams().width;
		// Bar width follows brightness directly: 0.8 on a full width of 200 gives 160.
		params.width = (int) (attributes.screenBrightness * fullWidth);
		activity.overlayPercent.setLayoutParams(params);
	}
	
	/**
	 *  改变视频缩放方式
	 * @param type
	 */
	final void applyScale(int type) {
		// Both modes store the choice through saveFullScreen before resizing.
		int mWidth = 0;
		int mHeight = 0;
		switch (type) {
			case SCALE_FULL: // 全屏
				saveFullScreen(true);
				// Full mode stretches the view to the screen size read in onCreate, ignoring the
				// video's aspect ratio.
				mWidth = screenWidth;
				mHeight = screenHeight;
				LogUtils.info(logTag, "setting video scale to screenWidth:" + screenWidth + " screenHeight: " + screenHeight);
				setVideoSize(mWidth, mHeight);
				break;
			case SCALE_ORIGINAL: // 原始
				saveFullScreen(false);
				int VideoWidth = videoView.getVideoWidth();
				int VideoHeight = videoView.getVideoHeight();
				mWidth = screenWidth;
				mHeight = screenHeight;
				// With an unknown video size (0 from the player) the original mode also fills the
				// screen.
				if (VideoWidth > 0 && VideoHeight > 0) {
					// Cross-multiplying compares aspect ratios without division. A 1280x544 video
					// on 1920x1080 gives 1382400 >= 1044480, so height becomes 1920*544/1280 =
					// 816; a 640x480 video gives 691200 < 921600, so width becomes 1080*640/480 =
					// 1440.
					if (VideoWidth * mHeight >= mWidth * VideoHeight) {
						mHeight = mWidth * VideoHeight / VideoWidth;
					} else if (VideoWidth * mHeight < mWidth * VideoHeight) {
						mWidth = mHeight * VideoWidth / VideoHeight;
					}
				}
				LogUtils.info(logTag, "setting video scale to mWidth: " + mWidth + " mHeight: " + mHeight);
				setVideoSize(mWidth, mHeight);
				break;
		}
	}
	
	/**
	 * 隐藏控制界面
	 */
	final void hideController(){
		// Drops any pending auto-hide first so a queued message 1 cannot act after the controller
		// is already hidden.
		mainHandler.removeMessages(1);	
		// controllerVisible changes only when the layout exists.
		if (controllerLayout != null) {
			controllerLayout.setVisibility(View.INVISIBLE);
			if(titleLayout != null)
				titleLayout.setVisibility(View.INVISIBLE);
			controllerVisible = false;
		}
	}
	
	/**
	 * 显示控制界面
	 */
	final void showController(){
		if (controllerLayout != null) {
			controllerLayout.setVisibility(View.VISIBLE);
			// Focus goes to the play button so remote keys start from it.
			playButton.requestFocus();
			if (titleLayout != null) {
				titleLayout.setVisibility(View.VISIBLE);
			}
			
			controllerVisible = true;
		}
	}
	
	/**
	 * 切换源
	 * step为STEP_FORWARD时切到下一个源，为STEP_BACKWARD时切到上一个源
	 */
	static void changeSource(VideoPlayerSWActivity activity, int step){
		// Needs at least two known sources; with fewer, only playbackRunning changes. The index
		// wraps at both ends: with 3 sources, forward from 2 goes to 0 and backward from 0 goes to
		// 2.
		activity.playbackRunning = true;
		if(activity.sourceNames != null && activity.sourceNames.length != 0 && activity.sourceNames.length != 1){
			// Any step other than STEP_FORWARD or STEP_BACKWARD leaves the index unchanged but
			// still stops and reloads the current source.
			if(step == activity.STEP_FORWARD){
				activity.sourceIndex++;
			}else if(step == activity.STEP_BACKWARD){
				activity.sourceIndex--;
			}
			if(activity.sourceIndex < 0){
				activity.sourceIndex = activity.sourceNames.length - 1;
			}
			if(activity.sourceIndex >= activity.sourceNames.length){
				activity.sourceIndex = 0;
			}
			// The open dialog's source label and arrows follow the new index.
			if(activity.settingsDialog != null && activity.settingsDialog.isShowing()){
				View sourceLeft = activity.settingsDialog.findViewById(R.id.source_lt);
				View sourceRight = activity.settingsDialog.findViewById(R.id.source_gt);
				TextView sourceTextView = (TextView) activity.settingsDialog.findViewById(R.id.setting_source_value_tv);
				if(activity.sourceNames.length > 1){
					if(sourceLeft != null){
						sourceLeft.setVisibility(View.VISIBLE);
					}
					if(sourceRight != null){
						sourceRight.setVisibility(View.VISIBLE);
					}
				}else{
					if(sourceLeft != null){
						sourceLeft.setVisibility(View.INVISIBLE);
					}
					if(sourceRight != null){
						sourceRight.setVisibility(View.INVISIBLE);
					}
				}
				if(sourceTextView != null){
					sourceTextView.setText(activity.sourceNames[activity.sourceIndex]);
				}
			}
			// Playback stops and message 0 is removed before the new load starts.
			if(activity.videoView != null){
				activity.videoView.stopPlayback();
			}
			activity.mainHandler.removeMessages(0);
			// The chosen source becomes the player's; it resumes only as the player's first load,
			// unless the starter asked for 从头播放.
			if(activity.sourceIndex >= 0 && activity.sourceIndex < activity.sourceCodes.length){
				activity.resourceCode = activity.sourceCodes[activity.sourceIndex];
				activity.loadVideoAsync(null, activity.resourceCode, activity.currentVideo == null && activity.resumesFirstLoad());
			}
			// Message 0 is queued only if none is pending, so at most one stays queued.
			if(!activity.mainHandler.hasMessages(0)){
				activity.mainHandler.sendEmptyMessage(0);
			}
		}
	}
	
	/**
	 * 定时控制界面消失
	 */
	final void scheduleControllerHide(){
		// Removing before posting keeps a single pending hide, so each call restarts the
		// five-second countdown.
		mainHandler.removeMessages(1);
		mainHandler.sendEmptyMessageDelayed(1, 5000);
	}
	
	/**
	 * 取消定时控制界面消失
	 */
	final void cancelControllerHide(){
		mainHandler.removeMessages(1);
	}
	
	/**
	 * 隐藏设置界面
	 */
	final void dismissSettings(){
		if (settingsDialog != null && settingsDialog.isShowing()) {
			settingsDialog.dismiss();
		}
	}
	
	/**
	 * 显示设置界面
	 */
	final void showSettings(){
		// Dismissing first keeps only one settings dialog open; each call builds a new one.
		dismissSettings();
		settingsDialog = new PlayerSettingDialog(
				this, context);
		settingsDialog.setContentView(R.layout.dialog_setting_player);		
		final View skipLabelPanel = settingsDialog.findViewById(R.id.setting_skippreambles_rl);
		final View fullScreenLabelPanel = settingsDialog.findViewById(R.id.setting_fullscreen_rl);
		final View sourceTypeLabelPanel = settingsDialog.findViewById(R.id.setting_sw_rl);
		final View sourceLabelPanel = settingsDialog.findViewById(R.id.setting_source_rl);
		final View seriesLabelPanel = settingsDialog.findViewById(R.id.setting_series_rl);
		final TextView skipPreamblesTextView = (TextView) settingsDialog.findViewById(R.id.setting_skippreambles_value_tv);
		final TextView fullscreenTextView = (TextView) settingsDialog.findViewById(R.id.setting_fullscreen_value_tv);
		final TextView sourceTextView = (TextView) settingsDialog.findViewById(R.id.setting_source_value_tv);
		final TextView sourceTypeTextView = (TextView) settingsDialog.findViewById(R.id.setting_sw_value_tv);
		final TextView seriesLabelTextView = (TextView) settingsDialog.findViewById(R.id.setting_series_labe_tv);
		final TextView seriesValueTextView = (TextView) settingsDialog.findViewById(R.id.setting_series_value_tv);
		// The series row shows only for multi-episode content whose current asset exists and is
		// not type 10.
		if(hasSeries){
			if (currentAsset == null || currentAsset.getAssetType() == 10) {
				seriesLabelPanel.setVisibility(View.GONE);
			} else {
				seriesLabelPanel.setVisibility(View.VISIBLE);
			}
		}else{
			seriesLabelPanel.setVisibility(View.GONE);
		}
		if(skipLabelPanel != null)
			skipLabelPanel.setOnFocusChangeListener(focusListener);
		if(fullScreenLabelPanel != null){
			fullScreenLabelPanel.setOnFocusChangeListener(focusListener);
		}
		if(sourceTypeLabelPanel != null){
			sourceTypeLabelPanel.setOnFocusChangeListener(focusListener);
		}
		if(sourceLabelPanel != null){
			sourceLabelPanel.setOnFocusChangeListener(focusListener);
		}
		if(seriesLabelPanel != null){
			seriesLabelPanel.setOnFocusChangeListener(focusListener);
			seriesLabelPanel.setOnClickListener(new SeriesClickListener(this));
		}
		View skipP = settingsDialog.findViewById(R.id.skippreambles_lt);
		if(skipP != null){
			skipP.setOnClickListener(new SkipPreamblesPrevClickListener(this));
		}
		View skipN = settingsDialog.findViewById(R.id.skippreambles_gt);
		if (skipN != null) {
			skipN.setOnClickListener(new SkipPreamblesNextClickListener(this));
		}
		
		View fullScreenP = settingsDialog.findViewById(R.id.fullscreen_lt);
		if (fullScreenP != null) {
			fullScreenP.setOnClickListener(new FullscreenPrevClickListener(this));
		}
		View fullScreenN = settingsDialog.findViewById(R.id.fullscreen_gt);
		if (fullScreenN != null) {
			fullScreenN.setOnClickListener(new FullscreenNextClickListener(this));
		}
		
		View sourceP = settingsDialog.findViewById(R.id.source_lt);
		if (sourceP != null) {
			sourceP.setOnClickListener(new SourcePrevClickListener(this));
		}
		View sourceN = settingsDialog.findViewById(R.id.source_gt);
		if (sourceN != null) {
			sourceN.setOnClickListener(new SourceNextClickListener(this));
		}
		
		View switchP = settingsDialog.findViewById(R.id.sw_lt);
		if (switchP != null) {
			switchP.setOnClickListener(new DecoderPrevClickListener(this));
		}

		View switchN = settingsDialog.findViewById(R.id.sw_gt);
		if (switchN != null) {
			switchN.setOnClickListener(new DecoderNextClickListener(this));
		}
		
		// With no current asset the type is 0, which takes the episode labels.
		int assetType = currentAsset != null ? currentAsset.getAssetType() : 0;
		
		if (assetType == 12 || assetType == 1201) { //综艺频道
			if (seriesLabelTextView != null) {
				seriesLabelTextView.setText(getString(R.string.label_playlist_btn_zongyi));
			}
			if (seriesValueTextView != null) {
				seriesValueTextView.setText(getResources().getString(R.string.setting_player_zongyi));
			}
		} else {
			if (seriesLabelTextView != null) {
				seriesLabelTextView.setText(getString(R.string.label_playlist_btn));
			}
			if (seriesValueTextView != null) {
				seriesValueTextView.setText(getResources().getString(R.string.setting_player_series));
			}
		}
		if(skipPreamblesTextView != null){
			if(UserPrefs.isSkipPreambles(context)){
				skipPreamblesTextView.setText(skipLabels[1]);
			}else{
				skipPreamblesTextView.setText(skipLabels[0]);
			}
		}
		if(fullscreenTextView != null){
			if(UserPrefs.isFullScreen(context)){
				fullscreenTextView.setText(fullScreenLabels[1]);
			}else{
				fullscreenTextView.setText(fullScreenLabels[0]);
			}
		}
		
		// The source label falls back from the source's resource name, to the site name from the
		// launch intent's referer extra once refererParser is loaded, to the raw resource code; if
		// all are blank the source row is hidden.
		if(sourceTextView != null){
			String sn = "";
			if(currentSource != null)
				sn = currentSource.getResourceName();
			if(sn == null || sn.trim().length() == 0){
				if(refererParser != null){
					sn = RefererHelper.getSiteName(getIntent().getStringExtra("referer")); //来源名称
				}else{
					sn = resourceCode; //资源代码
				}
			}
			if(sn != null && sn.trim().length() != 0){
				if(sourceLabelPanel != null)
					sourceLabelPanel.setVisibility(View.VISIBLE);
				sourceTextView.setText(sn);
			}else if(sourceLabelPanel != null){
				sourceLabelPanel.setVisibility(View.GONE);
			}
		}
		
		View sourceLeft = settingsDialog.findViewById(R.id.source_lt);
		View sourceRight = settingsDialog.findViewById(R.id.source_gt);
		// The arrows are hidden with fewer than two sources, matching changeSource, which does
		// nothing then.
		if(sourceNames != null && sourceNames.length > 1){
			if(sourceLeft != null){
				sourceLeft.setVisibility(View.VISIBLE);
			}
			if(sourceRight != null){
				sourceRight.setVisibility(View.VISIBLE);
			}
		}else{
			if(sourceLeft != null){
				sourceLeft.setVisibility(View.INVISIBLE);
			}
			if(sourceRight != null){
				sourceRight.setVisibility(View.INVISIBLE);
			}
		}
		
		if(sourceTypeTextView != null){
			// Index 1 of sourceTypeLabels is shown when this exact class is running, index 0
			// otherwise.
			if(context.getClass().getName().equals(VideoPlayerSWActivity.class.getName())){
				sourceTypeTextView.setText(sourceTypeLabels[1]);
			}else{
				sourceTypeTextView.setText(sourceTypeLabels[0]);
			}
		}
		// The dialog closes by itself five seconds after showing unless scheduleSettingsHide is
		// called again.
		settingsDialog.show();
		scheduleSettingsHide(this);
	}
	
	/**
	 * Handles message 0, posted 500 ms after a touch ends and 1000 ms after a volume key, for the
	 * volume and brightness overlay.
	 */
	Handler gestureHandler = new OverlayHideHandler(this);
	Dialog settingsDialog = null;
	/**
	 * Key code checked in onKeyDown that toggles the scale mode.
	 */
	private final int KEYCODE_SETTINGS = 10064;
	/**
	 * For all three label arrays, index 0 is the off or hardware-decoding state and index 1 the on
	 * or software-decoding state.
	 */
	private String[] fullScreenLabels = new String[]{"原始","全屏"};
	String[] skipLabels = new String[]{"关","开"};
	String[] sourceTypeLabels = new String[]{"硬解","软解"};
	/**
	 * One listener instance is shared by every settings row.
	 */
	View.OnFocusChangeListener focusListener = new SettingItemFocusListener(this);
	
	/**
	 * 切换是否全屏 
	 */
	final void toggleFullScreen(){
		// Decides from the stored preference, not the fullScreen field, and updates the dialog
		// label to the new mode.
		TextView fullscreenTextView = null;
		if(settingsDialog != null){
			fullscreenTextView = (TextView) settingsDialog.findViewById(R.id.setting_fullscreen_value_tv);
		}
		if(!UserPrefs.isFullScreen(context)){
		   applyScale(SCALE_FULL);
		   saveFullScreen(true);
		   if(fullscreenTextView != null){
			   fullscreenTextView.setText(fullScreenLabels[1]);
		   }
		}else{
		   applyScale(SCALE_ORIGINAL);
		   saveFullScreen(false);
		   if(fullscreenTextView != null){
			   fullscreenTextView.setText(fullScreenLabels[0]);
		   }
		}
	}
	
	/**
	 * Filled once by fetchEpgAndResolve and used by the dialog and changeSource; sourceIndex stays
	 * -1 until a fetch finds the requested code.
	 */
	String[] sourceNames = null;
	String[] sourceCodes = null;
	int sourceIndex = -1;
	/**
	 * -1 means no adjustment is in progress; touch ACTION_UP and the volume keys reset it so the
	 * next change re-reads the stream volume.
	 */
	private int savedVolume = -1; // 调节前的音量
	
	/**
	 * Sets assetFinished, which makes onPause and onDestroy store -100 as the played time; always
	 * returns true.
	 */
	static boolean markAssetFinished(VideoPlayerSWActivity activity) {
		activity.assetFinished = true;
		return true;
	}
	
	/**
	 * Each call runs a new PlayerBackgroundTask on its own thread.
	 */
	static void runBackgroundTask(VideoPlayerSWActivity activity) {
		new Thread(new PlayerBackgroundTask(activity)).start();
	}
	
	/**
	 * Each call runs a new PlayerThreadTask on its own thread.
	 */
	static void runThreadTask(VideoPlayerSWActivity activity) {
		new Thread(new PlayerThreadTask(activity)).start();
	}
	
	/**
	 * 获取重定向后的真实地址
	 */
	public final String getRedirectedUrl(String url, VideoInfo video) {
		// Non-network addresses, and videos whose source type is 1, are returned unchanged. Others
		// get one GET with browser-like headers and the referer when known, and the address after
		// any redirects is read back from the request context.
		if (URLUtil.isNetworkUrl(url)) {
			String referer = video != null ? video.getReferer() : null;
			if (video == null || video.getSourceType() != 1) {
				DefaultHttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpContext httpContext = new BasicHttpContext();
				get.setHeader("Accept", "*/*");
				get.setHeader("Accept-Encoding", "gzip, deflate");
				get.setHeader("Accept-Language", "zh-cn");
				if (referer != null) {
					LogUtils.info(logTag, "setting referer in getRedirectedUrl " + referer);
					get.setHeader("Referer", referer);
				}
				get.setHeader("User-Agent",
						"Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_4; zh-cn) AppleWebKit/533.17.8 (KHTML, like Gecko) Version/5.0.1 Safari/533.17.8");
				try {
					// Request failures set sourceError but still fall through to reading the
					// context.
					HttpResponse response = client.execute(get, httpContext);
					LogUtils.info(logTag,
							"content type is " + String.valueOf(response.getEntity().getContentType()));
					LogUtils.info(logTag, "status is " + response.getStatusLine().toString());
				} catch (ClientProtocolException e) {
					sourceError = true;
					e.printStackTrace();
				} catch (IOException e) {
					sourceError = true;
					e.printStackTrace();
				}
				try {
					// After execute, the context's http.request and http.target_host hold the last
					// request and host; joining host URI and request URI gives the final address,
					// such as a host URI followed by /video/a.flv.
					HttpUriRequest request = (HttpUriRequest) httpContext.getAttribute("http.request");
					String realUrl = ((HttpHost) httpContext.getAttribute("http.target_host")).toURI()
							+ String.valueOf(request.getURI());
					LogUtils.info(logTag, "real flv is at " + realUrl);
					url = realUrl;
				} catch (Exception e) {
					// 取不到重定向地址时返回原地址
				}
				// Shuts down the connection manager once the final address has been read.
				client.getConnectionManager().shutdown();
			}
		}
		return url;
	}
	
	/**
	 * Step values compared by changeSource; only their identity matters.
	 */
	private final int STEP_FORWARD = 10;
	private final int STEP_BACKWARD = -10;
	
	/**
	 * 播放指定集
	 * @param position 指定集序号
	 */
	public final void playEpisode(int position) {
		// Starting an episode resets the played time and the source-switch flag; a negative index
		// is treated as 0.
		playedTime = 0;
		playbackRunning = true;
		switchingSource = false;
		if (position < 0) {
			position = 0;
		} 
		refreshAndPlay(position);
	}
	
	@Override
	public final void playItem(AssetItem video) {
		// A null item is ignored. The current resourceCode is kept and resume is false, so the new
		// episode starts at 0.
		if (video != null) {
			final String resourceCode = this.resourceCode;
			// the new episode starts from its beginning
			playedTime = 0;
			playbackRunning = true;
			if (videoView != null) {
				videoView.stopPlayback();
			}
			loadVideoAsync(video, resourceCode, false);
		}
	}
	
	/**
	 * 点播地址过期时提示重新获取，否则直接播放指定集
	 */
	public final void refreshAndPlay(final int index){
		// Returns when there is neither a playlist nor a current video with a source.
		if ((playlist == null || playlist.size() == 0) && (currentVideo == null || currentSource == null)) {
			return;
		}
		// lastFetchTime is in milliseconds and validSeconds is in seconds. With validSeconds
		// 3600, a fetch made 3700 s ago counts as expired and the dialog is shown; links still
		// valid play at once.
		if(currentVideo != null && currentVideo.getValidSeconds() >= 0
				&& (System.currentTimeMillis() - lastFetchTime)/1000
					> currentVideo.getValidSeconds()){
			{
				// The log names the first playlist entry when there is one, else the current
				// video.
				LogUtils.info(logTag, (playlist != null && playlist.size() > 0 ? playlist.getFirst().name : currentVideo.getName()) + " is invalid!xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
				LogUtils.info(logTag, "this.valid = " + currentVideo.getValidSeconds());
				ActionDialog dialog = new ActionDialog(VideoPlayerSWActivity.this);
				dialog.setMessage(getString(R.string.get_video_ing));	
				// The reload, continue and exit actions are set on the dialog in this order; the
				// first two receive the requested index.
				dialog.setListener(new ExpiredUrlReloadAction(this, index));
				dialog.setListener(new ExpiredUrlContinueAction(this, index));
				dialog.setListener(new ExpiredUrlExitAction(this));
				dialog.show();
			}
		}else{
			// Valid links play on a new thread running PlayIndexTask for the index.
			new Thread(new PlayIndexTask(this, index)).start();
		}
	}
	
	/**
	 * 显示暂停时的二维码面板
	 */
	public final void showTwoCodePanel(){
        // Each view is looked up again and skipped if the layout lacks it.
        TextView twoCodeTitleView = (TextView) findViewById(R.id.twocode_title);
        ImageView kanpianImageView = (ImageView) findViewById(R.id.kanpian_img);
        ImageView twoCodeImageViewNew = (ImageView) findViewById(R.id.twocode_img_new);
        TextView twoCodeHintView = (TextView) findViewById(R.id.twocode_hint);
        if(kanpianImageView != null){
        	try{
        		// The logo bitmap is decoded once and reused on later pauses.
        		if (kanpianBitmap == null) {
        			kanpianBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ksvodtv);
        		}
        		kanpianImageView.setImageBitmap(kanpianBitmap);
        		kanpianImageView.setVisibility(View.VISIBLE);
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        }
        if(twoCodeTitleView != null){
        	twoCodeTitleView.setText(getString(R.string.label_kanpian));
        }
		try{
			// The 300x300 QR code for the download address is made once and cached; any failure,
			// out-of-memory included, leaves it null.
			if (qrBitmap == null) {
				qrBitmap = UrlUtils.createQrCode(ApiUrls.DOWNLOAD_URL, 300, 300);
			}
		}catch(WriterException e){
			qrBitmap = null;
			e.printStackTrace();
		}catch(OutOfMemoryError e){
			qrBitmap = null;
			e.printStackTrace();
		}catch(Exception e){
			qrBitmap = null;
			e.printStackTrace();
		}
		// Without a QR bitmap the activity is finished, and the rest of the method still runs,
		// setting a null bitmap.
		if(qrBitmap == null){
			this.finish();
		}
        if(twoCodeImageViewNew != null){
     	   twoCodeImageViewNew.setImageBitmap(qrBitmap);
        }
        if(twoCodeHintView != null){
     	   twoCodeHintView.setText(getString(R.string.label_twocode_download_hint));
        }
	}
	
	@Override
	public void finish() {
		// Pending messages 0 and 1 are removed after super.finish() so they do not run against a
		// finishing activity; failures are only printed.
		super.finish();
		try {
			mainHandler.removeMessages(0);
			mainHandler.removeMessages(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.debug(logTag, "onCreate");
		// assetItem starts as the inherited currentAsset.
		assetItem = currentAsset;
		Display display = getWindowManager().getDefaultDisplay();
		
		// 获取屏幕宽、高
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		// Swapping keeps the sizes in landscape order, so 1080x1920 is stored as 1920x1080.
		if (screenHeight > screenWidth) {
			int temp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = temp;
		}

		setContentView(R.layout.videoplayer_activity_v4_sw);
		titleLayout = (RelativeLayout) findViewById(R.id.title_rl);
		headLayout = (LinearLayout) findViewById(R.id.videoplayer_head_ll);
		controllerLayout = (LinearLayout) findViewById(R.id.videoplayer_controller_ll);
		// Everything below runs only when LibsChecker.checkVitamioLibs returns true; otherwise the
		// view, button and audio fields stay null.
		if (LibsChecker.checkVitamioLibs(this)) {
			// ControllerIdleHandler is added to this thread's queue and runs when the queue
			// becomes idle.
			Looper.myQueue().addIdleHandler(new ControllerIdleHandler(this));
			
			subjectView = (TextView) findViewById(R.id.video_subject); // 视频标题对象
			urlPathView = (TextView) findViewById(R.id.video_url_path); // 视频url
			videoView = (VitamioVideoView) findViewById(R.id.VideoView01); // 播放器对象
			durationView = (TextView) findViewById(R.id.duration); // 当前影片总时间对象
			playedView = (TextView) findViewById(R.id.has_played); // 当前播放时长时间对象
			
			prevButton = (ImageButton) findViewById(R.id.btn_prev);
			rewindButton = (ImageButton) findViewById(R.id.btn_rewind);
			playButton = (ImageButton) findViewById(R.id.btn_play);
			// The play button starts disabled.
			playButton.setEnabled(false);
			forwardButton = (ImageButton) findViewById(R.id.btn_forward);
			nextButton = (ImageButton) findViewById(R.id.btn_next);
			fullscreenButton = (ImageButton) findViewById(R.id.btn_fullscreen);
			// The fullscreen button is hidden and scale is changed from the settings dialog or
			// KEYCODE_SETTINGS instead.
			if(fullscreenButton != null)
				fullscreenButton.setVisibility(View.GONE);
			settingsButton = (ImageButton) findViewById(R.id.btn_playersetting);
			if(settingsButton != null)
				settingsButton.setVisibility(View.VISIBLE);
			finishButton = (ImageButton) findViewById(R.id.btn_finish);
			if(finishButton != null){
				// Focus wraps between the finish button on the right side and the settings button,
				// and from the previous button left to the settings button.
				finishButton.setNextFocusRightId(R.id.btn_playersetting);
			}
			if(prevButton != null){
				prevButton.setNextFocusLeftId(R.id.btn_playersetting);
			}
	
			// The stored scale preference is loaded before playback starts.
			fullScreen = UserPrefs.isFullScreen(getApplication());
			
			settingsButton.setOnClickListener(new SettingButtonClickListener(this));
			settingsButton.setOnFocusChangeListener(new SettingButtonFocusListener(this));
			finishButton.setOnClickListener(new FinishButtonClickListener(this));
			finishButton.setOnFocusChangeListener(new FinishButtonFocusListener(this));
			prevButton.setOnClickListener(new PrevButtonClickListener(this));
			prevButton.setOnFocusChangeListener(new PrevButtonFocusListener(this));
			nextButton.setOnClickListener(new NextButtonClickListener(this));
			nextButton.setOnFocusChangeListener(new NextButtonFocusListener(this));
			playButton.setOnClickListener(new PlayButtonClickListener(this));
			playButton.setOnFocusChangeListener(new PlayButtonFocusListener(this));
			
			// ImageView.setAlpha(int) takes 0..255, so 187 leaves these buttons partly
			// transparent.
			prevButton.setAlpha(187);
			rewindButton.setAlpha(187);
			playButton.setAlpha(187);
			forwardButton.setAlpha(187);
			nextButton.setAlpha(187);
			
			rewindButton.setOnClickListener(new RewindButtonClickListener(this));
			rewindButton.setOnFocusChangeListener(new RewindButtonFocusListener(this));
			forwardButton.setOnClickListener(new ForwardButtonClickListener(this));
			forwardButton.setOnFocusChangeListener(new ForwardButtonFocusListener(this));
			
			seekBar = (SeekBar) findViewById(R.id.seekbar);
			seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
			
			gestureDetector = new GestureDetector(new PlayerGestureListener(this));
			
			// Playback events go to listener objects that hold this activity.
			videoView.setOnPreparedListener(new VideoPreparedListener(this));
			videoView.setOnBufferingUpdateListener(new VideoBufferingListener(this));
			videoView.setOnSeekCompleteListener(new VideoSeekCompleteListener(this));
			videoView.setOnErrorListener(new VideoErrorListener(this));
			videoView.setOnCompletionListener(new VideoCompletionListener(this));
		
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			operationOverlay = findViewById(R.id.operation_volume_brightness);
			overlayIcon = (ImageView) findViewById(R.id.operation_bg);
			overlayPercent = (ImageView) findViewById(R.id.operation_percent);
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// maxVolume is the upper bound used by adjustVolume.
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}
	}

	@Override
	protected void onDestroy() {
		LogUtils.debug(logTag, "onDestroy");
		// Uses the same keys as onPause. For a referer r and name n they are r_n_position and
		// r_n_playedTime; for asset type 10 with assetId 42 they are 42_10_playedTime and
		// 42_10_position.
		if (playlist != null && playlist.size() > 0 && currentVideo != null && !skipSaveProgress) {
			SharedPreferences settings = getSharedPreferences(getString(R.string.video_progress_settings), 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt(currentVideo.getReferer() + "_" + currentVideo.getName() + "_position",currentIndex);
			editor.putInt(currentVideo.getReferer() + "_" + currentVideo.getName() + "_playedTime",playedTime);
			if (getIntent().getIntExtra("assetType",0) == 10) {
				// For type 10, a finished asset stores -100 and, with a single entry or an index
				// past the end, drops the per-video keys.
				if (!assetFinished) {
					editor.putInt(getIntent().getLongExtra("assetId", 0) + "_" + 
							getIntent().getIntExtra("assetType",0) + "_playedTime",playedTime);
				} else {
					editor.putInt(getIntent().getLongExtra("assetId", 0) + "_" + 
							getIntent().getIntExtra("assetType",0) + "_playedTime",-100);
					if (playlist.size() == 1 || currentIndex >= playlist.size()) {
						editor.remove(currentVideo.getReferer() + "_" + currentVideo.getName() + "_position");
						editor.remove(currentVideo.getReferer() + "_" + currentVideo.getName() + "_playedTime");
					}
				}
				// The per-asset index is stored only for playlists of two or more entries, and as
				// -1 once the index is past the end.
				if (playlist != null && playlist.size() > 1) {
					editor.putInt(getIntent().getLongExtra("assetId", 0) + "_" + 
							getIntent().getIntExtra("assetType",0) + "_position",
							currentIndex < playlist.size() ? currentIndex:-1);
				}
			}
			// commit() writes synchronously before the activity goes away.
			editor.commit();
		}
		// Pending messages are cleared and playback stopped before super.onDestroy().
		mainHandler.removeMessages(0);
		mainHandler.removeMessages(1);
		if(videoView != null)
			videoView.stopPlayback();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys handled here return true unless a branch sets otherwise; unhandled ones fall
		// through to super.onKeyDown.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK 
				|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) 
		{
			// Resume path: the user pause ends, the auto-hide is scheduled, message 0 is re-queued
			// if absent and the QR layout is hidden.
			if (!playbackRunning) {
				pausedByUser = false;
				videoView.start();
				playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
				scheduleControllerHide();
				if (!mainHandler.hasMessages(0)) {
					mainHandler.sendEmptyMessage(0);
				}
				RelativeLayout pauseLayout = (RelativeLayout) findViewById(R.id.twocode_main_rl);
				if (pauseLayout != null) {
					pauseLayout.setVisibility(View.GONE);
				}
			} else {
				// Pause path: message 0 and the auto-hide are cancelled, the controller stays
				// shown, a paused status replaces the spinner, and if the QR layout exists
				// resumeAutoPlay is cleared so the next onResume does not reload.
				pausedByUser = true;
				videoView.pause();
				playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
				mainHandler.removeMessages(0);
				cancelControllerHide();
				showController();
				LinearLayout l = (LinearLayout) findViewById(R.id.loading_progress_middle);
				if (l != null && !videoView.isPlaying()) {
					l.setVisibility(View.VISIBLE);
					TextView status = (TextView) findViewById(R.id.request_resourcename);
					if (status != null) {
						status.setText("暂停中");
						ProgressBar pb = (ProgressBar) findViewById(R.id.loading_progress);
						if (pb != null) {
							pb.setVisibility(View.GONE);
						}
					}
				}
				RelativeLayout pauseLayout = (RelativeLayout) findViewById(R.id.twocode_main_rl);
				if (pauseLayout != null) {
					pauseLayout.setVisibility(View.VISIBLE);
					resumeAutoPlay = false;
					showTwoCodePanel();
				}
			}
			// Toggled once for either path, so playbackRunning tracks the state just set.
			playbackRunning = !playbackRunning;
		} else {
			// Stop acts only while playing; it pauses like the play/pause key but leaves
			// resumeAutoPlay unchanged.
			if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP && videoView.isPlaying()) {
				pausedByUser = true;
				videoView.pause();
				playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
				mainHandler.removeMessages(0);
				cancelControllerHide();
				showController();
				LinearLayout l = (LinearLayout) findViewById(R.id.loading_progress_middle);
				if (l != null && !videoView.isPlaying()) {
					l.setVisibility(View.VISIBLE);
					TextView status = (TextView) findViewById(R.id.request_resourcename);
					if (status != null) {
						status.setText("暂停中");
						ProgressBar pb = (ProgressBar) findViewById(R.id.loading_progress);
						if (pb != null) {
							pb.setVisibility(View.GONE);
						}
					}
				}
				RelativeLayout pauseLayout = (RelativeLayout) findViewById(R.id.twocode_main_rl);
				if (pauseLayout != null) {
					pauseLayout.setVisibility(View.VISIBLE);
					showTwoCodePanel();
				}
				playbackRunning = !playbackRunning;
			} else if (keyCode == KeyEvent.KEYCODE_MENU
					|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER
						|| keyCode == KeyEvent.KEYCODE_ENTER
							|| keyCode == KeyEvent.KEYCODE_DPAD_UP
								|| keyCode == KeyEvent.KEYCODE_DPAD_DOWN
									|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT
										|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){ // 设置菜单
				// Menu opens settings and then still reaches super.onKeyDown.
				if(keyCode == KeyEvent.KEYCODE_MENU ){
					showSettings();
				} else if (controllerLayout != null 
						&& controllerLayout.getVisibility() != View.VISIBLE) {
					if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
						RelativeLayout pauseLayout = (RelativeLayout) findViewById(R.id.twocode_pause_rl);
						// When the pause panel has focus, up only brings back the controller.
						if (pauseLayout != null && pauseLayout.hasFocus() && pauseLayout.getVisibility() == View.VISIBLE) {
							showController();
							return true;
						} else {
							gestureHandler.removeMessages(0);
							gestureHandler.sendEmptyMessageDelayed(0, 1000);
							// Resetting savedVolume makes each press start from the current
							// volume, so one press moves 10% of maxVolume; the overlay hides 1000
							// ms later.
							savedVolume = -1;
							adjustVolume(0.1f);
						}
						return true;
					} else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
						RelativeLayout pauseLayout = (RelativeLayout) findViewById(R.id.twocode_pause_rl);
						if (pauseLayout != null && pauseLayout.hasFocus() && pauseLayout.getVisibility() == View.VISIBLE) {
							showController();
							return true;
						} else {
							gestureHandler.removeMessages(0);
							gestureHandler.sendEmptyMessageDelayed(0, 1000);
							savedVolume = -1;
							adjustVolume(-0.1f);
						}
						return true;
					}
					// Any other key here shows the controller, which auto-hides only while
					// playing.
					showController();

					if (playbackRunning) {
						scheduleControllerHide();
					}

					switch(keyCode){
					case KeyEvent.KEYCODE_DPAD_LEFT:
						if(videoView != null){ 
							// Left and right mark a key seek, move focus to the seek bar and step
							// the player back or forward.
							seeking = true;
							playButton.clearFocus();
							seekBar.requestFocus();
							videoView.rewind();
						}
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						if(videoView != null){
							seeking = true;
							playButton.clearFocus();
							seekBar.requestFocus();
							videoView.forward();
						}
						break;
					case KeyEvent.KEYCODE_ENTER:
					case KeyEvent.KEYCODE_DPAD_CENTER:
						playButton.requestFocus();
						break;
					}
					return ret;
				}
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (controllerLayout != null 
						&& controllerLayout.getVisibility() == View.VISIBLE) {
					// Back with the controller visible only hides it and returns false without
					// calling super.onKeyDown.
					hideController();
					return false;
				}else{
					// Otherwise message 0 is removed and super.onKeyDown handles back.
					mainHandler.removeMessages(0);
				}
			} else if(keyCode == KEYCODE_SETTINGS) {
				// The settings key toggles the scale mode and is consumed.
				toggleFullScreen();
				return ret;
			}
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		LogUtils.info(logTag, "handling new Intent");
		// Only marks playback as running; getIntent() still returns the original launch intent.
		playbackRunning = true;
	}
	
	@Override
	protected void onPause() {
		try {
			// Clearing resumeAutoPlay keeps the next onResume from reloading.
			resumeAutoPlay = false;
			playbackRunning = false;
			// After a source error the player position is not read and the last playedTime is
			// kept.
			if (!skipPauseSave && !sourceError) {
				playedTime = (int) videoView.getCurrentPosition();
			}
			skipPauseSave = false;
			LogUtils.debug(logTag, "onPause " + playedTime);
			videoView.pause();
			playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
			// 保存播放记录
			if (playlist != null && playlist.size() > 0 && currentVideo != null && !skipSaveProgress) {
				SharedPreferences settings = getSharedPreferences(getString(R.string.video_progress_settings), 0);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt(currentVideo.getReferer() + "_" + currentVideo.getName() + "_position",currentIndex);
				editor.putInt(currentVideo.getReferer() + "_" + currentVideo.getName() + "_playedTime",playedTime);
				if (getIntent().getIntExtra("assetType",0) == 10) {
					if (!assetFinished) {
						editor.putInt(getIntent().getLongExtra("assetId", 0) + "_" + 
								getIntent().getIntExtra("assetType",0) + "_playedTime",playedTime);
					} else {
						editor.putInt(getIntent().getLongExtra("assetId", 0) + "_" + 
								getIntent().getIntExtra("assetType",0) + "_playedTime",-100);
					}
					if (playlist != null && playlist.size() > 1) {
						editor.putInt(getIntent().getLongExtra("assetId", 0) + "_" + 
								getIntent().getIntExtra("assetType",0) + "_position",
								currentIndex < playlist.size() ? currentIndex:-1);
					}
				}
				editor.commit();
			}
			// tcl特殊处理
			if (getString(R.string.partner).equals("tcltv") && !sourceError) {
				new Thread(new PartnerPauseTask(this)).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		LogUtils.debug(logTag, "onResume");
		// Loading happens only if no onPause has cleared the flag since the last onResume, as on
		// the first resume after onCreate. The flag is re-armed afterwards. It resumes unless the
		// starter asked for 从头播放.
		if (resumeAutoPlay) {
			loadVideoAsync(null, null, resumesFirstLoad());
		}
		resumeAutoPlay = true;
		super.onResume();
		// The referer parser is loaded once, on a background thread.
		if(refererParser == null){
			new RefererParserLoader(this).start();
		}
	}	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    // The gesture detector sees every event first and its result decides whether the
	    // controller is shown.
	    boolean result = gestureDetector.onTouchEvent(event);
	    switch(event.getAction() & MotionEvent.ACTION_MASK) {
	    case MotionEvent.ACTION_UP:
	    	// Lifting the finger clears both baselines so the next gesture re-reads volume and
	    	// brightness, and hides the overlay 500 ms later.
	    	savedVolume = -1;
	    	screenBrightness = -1;
	        gestureHandler.removeMessages(0);
	        gestureHandler.sendEmptyMessageDelayed(0, 500);
	        break;
	    }
	    
	    LogUtils.info(logTag, "gesture result is " + result);
	    // A touch the detector did not consume shows the controller, which auto-hides only while
	    // playing.
	    if (!result) {
	    	showController();
			if (playbackRunning) {
				scheduleControllerHide();
			}
			result = super.onTouchEvent(event);
	    }

	    if (event.getAction() == MotionEvent.ACTION_DOWN) {
	    	
	        // A new touch disarms any touch seek left from before.
	        seekArmed = false;
	        gestureDone = false;
	        result = super.onTouchEvent(event);
	    }

	    else if (event.getAction() == MotionEvent.ACTION_UP) {
	        touchSeeking = false;

	        // An armed seek is applied on release; 0 or a negative target seeks to the start.
	        if (seekArmed) {
	            if (touchSeekPos <= 0) {
	                videoView.seekTo(0);
	            } else {
	                videoView.seekTo(touchSeekPos);
	            }
	        }

	        result = super.onTouchEvent(event);
	    }

	    return result;
	}
	
	/**
	 * 播放列表实体类
	 *
	 */
	public final class StreamEntry implements Cloneable {
		/**
		 * Fields are final, so an entry cannot change after construction.
		 */
		final String id;
		final String url;
		final String name;

		public StreamEntry (String id, String url, String name ) {
			// new String(id) throws NullPointerException on null, so id and url must be non-null;
			// name may be null.
			this.id = new String(id);
			this.url = new String(url);
			if(name != null){this.name = new String(name);}else{this.name = null;}
		}

		@Override
		public final Object clone() {
			// The class implements Cloneable, so super.clone() does not throw; the copy shares the
			// same String objects.
			StreamEntry o = null;
			try {
				o = (StreamEntry) super.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			return o;
		}
	}
}
