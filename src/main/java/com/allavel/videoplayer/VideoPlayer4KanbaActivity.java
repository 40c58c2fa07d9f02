/*
 * Plays the posts of a playlist handed over in the intent, on a remote-driven screen. onResume
 * starts LoadVideoTask on a worker thread. It resolves the selected post into stream URLs, turns
 * each URL into a chapter through setChapters, and calls playChapter. playChapter either
 * re-resolves expired URLs through a ProgressTask or posts PlayChapterRunnable to the UI thread.
 * The VideoView listeners then seek back to the kept time, move through chapters and posts, and
 * drive the controller, whose progress and auto-hide timers run on ControlHandler. Chapter index
 * and played time are stored per post in shared preferences on pause and destroy.
 */
package com.allavel.videoplayer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.DialogHelper;
import com.allavel.common.PlayInfoResolver;
import com.allavel.common.ResolveException;
import com.allavel.common.AppLog;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.model.VideoInfo;
import com.allavel.common.model.VideoPost;
import com.allavel.common.task.BackgroundTask;
import com.allavel.common.task.ErrorCallback;
import com.allavel.common.task.ProgressTask;
import com.allavel.common.task.SuccessCallback;
import com.allavel.vodapp4tv.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class VideoPlayer4KanbaActivity extends BaseActivity {

	/**
	 * These are static, so every instance shares the last measured size. onCreate stores the
	 * longer side as the width.
	 */
	private static int screenWidth = 0, screenHeight = 0;

	/**
	 * Posts read from the intent's "playlist" extra. It is null before the first load and again
	 * after onNewIntent.
	 */
	List<VideoPost> playlist;

	/**
	 * selectedPosition indexes playlist, and playNextVideo copies it into currentPosition after
	 * each move.
	 */
	int selectedPosition, currentPosition;

	View operationView;
	private ImageView volumeBackground;
	private ImageView operationPercent;
	private AudioManager audioManager;
	private int maxVolume;

	LinearLayout headLayout, controllerLayout;
	TextView durationView = null, hasPlayedView = null;
	SeekBar seekBar = null;
	/**
	 * True while the user drags the seek bar, so the once-a-second progress update does not
	 * overwrite the drag.
	 */
	boolean isSeeking = false;

	/**
	 * These are the message codes of controlHandler; ControlHandler acts on msgProgress and
	 * msgHide.
	 */
	private final int msgProgress = 0;
	private final int msgHide = 1;
	private final int msgSeek = 2;
	private final int msgUpdate = 9;

	boolean controllerVisible = true;
	private ImageButton prevButton = null;
	private ImageButton rewindButton = null;
	ImageButton playButton = null;
	private ImageButton forwardButton = null;
	private ImageButton nextButton = null;
	private ImageButton fullscreenButton = null;
	private ImageButton finishButton = null;
	VideoView videoView = null;
	TextView subjectView = null;
	TextView urlPathView = null;

	private GestureDetector gestureDetector = null;

	String logTag = "VideoPlayer4KanbaActivity";

	/**
	 * Chapters of the current post, one per resolved URL. setChapters replaces the whole list.
	 */
	public LinkedList<VideoEntry> pendingVideos = new LinkedList<VideoEntry>();

	/**
	 * Parallel to pendingVideos: title i belongs to chapter i, so a pick in the chapter dialog is
	 * directly a chapter index.
	 */
	CharSequence[] chapterTitles = null;
	/**
	 * savedPosition is the index of the playing chapter, -1 before any load. playedTime is the
	 * number of milliseconds into that chapter at which the next prepare seeks.
	 */
	int savedPosition = -1, playedTime = 0;
	/**
	 * needReload starts true, so the first load resolves the post. onPause clears it, so the next
	 * resume only restarts the current chapter.
	 */
	boolean fullScreen = false, needReload = true;
	/**
	 * Milliseconds at which the URLs were last resolved; playChapter measures their lifetime from
	 * here.
	 */
	long startTime = 0;

	String currentUrl = "";

	VideoInfo currentPlayInfo = null;
	VideoInfo currentVideo = null;
	VideoPost currentItem = null;

	/**
	 * Set while ReloadStartCallback runs, and cleared by whichever of its callbacks follows.
	 */
	boolean reloading = false;

	DialogHelper dialogHelper = null;

	/**
	 * The last direction given to playNextVideo: 1 or 2.
	 */
	int playDirection = 0;

	boolean stateFlag = false;

	public static String passThrough(String originalUrl) {
		return originalUrl;
	}

	public VideoPlayer4KanbaActivity() {
		super();
	}

	/**
	 * The pending hide is dropped first so it cannot fire later. Without a controller layout
	 * nothing changes, including controllerVisible.
	 */
	final void hideController() {
		this.controlHandler.removeMessages(msgHide);
		if (this.controllerLayout != null) {
			this.controllerLayout.setVisibility(View.GONE);
			if(this.headLayout != null){
				this.headLayout.setVisibility(View.GONE);
			}
			this.controllerVisible = false;
		}
	}

	/**
	 * Hide messages and progress updates run on the main looper through this handler.
	 */
	Handler controlHandler = new ControlHandler(this);

	private int savedVolume = -1;

	/**
	 * Any message to this handler hides the volume overlay. onKeyDown re-posts it with a
	 * one-second delay on each volume key.
	 */
	private Handler gestureHandler = new VolumeOverlayHandler(this);

	/**
	 * The change is a share of the maximum, added to the current level and clamped to
	 * 0..maxVolume. For example, with max 15, +0.1 gives (int)1.5 = 1 step, so 7 becomes 8. The
	 * bar then gets 200*8/15 = 106 pixels when the full bar is 200 wide.
	 */
	private void adjustVolume(float percent) {
		try {
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (savedVolume < 0) {
				savedVolume = 0;
			}
			volumeBackground.setImageResource(R.drawable.videoplayer_volumn_bg);
			operationView.setVisibility(View.VISIBLE);
			int deltaV = (int) (maxVolume * percent);
			int value = deltaV + savedVolume;
			if (value > maxVolume) {
				value = maxVolume;
			} else if (value < 0) {
				value = 0;
			}
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
			ViewGroup.LayoutParams lp = operationPercent.getLayoutParams();
			lp.width =
					(findViewById(R.id.operation_full).getLayoutParams().width * value)
							/ maxVolume;
			operationPercent.setLayoutParams(lp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Load video
	 */
	final void loadVideo(final VideoPost item, final boolean fresh, final boolean playNow) {
		// Runs on a worker thread so resolving the post's page stays off the UI thread. fresh
		// starts the post at chapter 0 and time 0; playNow lets an already loaded video restart.
		new Thread(new LoadVideoTask(this, item, fresh, playNow)).start();
	}

	/**
	 * One chapter: id assetId_index, a title, and a stream path, which may be null.
	 */
	public final class VideoEntry implements Cloneable {
		final String id;
		final String title;
		final String path;

		public VideoEntry(String id, String title, String path) {
			super();
			this.id = new String(id);
			this.title = new String(title);
			if (path != null)
				this.path = new String(path);
			else
				this.path = null;
		}

		/**
		 * Because Cloneable is implemented, super.clone() returns a field-by-field copy that
		 * shares the same strings.
		 */
		@Override
		public final Object clone() {
			VideoEntry tmp = null;
			try {
				tmp = (VideoEntry) super.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			return tmp;
		}
	}

	/**
	 * Stored under the fullscreen key in the same preferences file that holds progress; onCreate
	 * reads it back.
	 */
	private void saveFullScreen(boolean isFullScreen) {
		this.fullScreen = isFullScreen;
		SharedPreferences settings =
				getSharedPreferences(getString(R.string.video_progress_settings),
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(getString(R.string.video_fullscreen_attr), this.fullScreen);
		editor.commit();
	}

	/**
	 * Focus goes to the play button so the D-pad works on the controls as soon as they show.
	 */
	final void showController() {
		if (this.controllerLayout != null) {
			this.controllerLayout.setVisibility(View.VISIBLE);
			playButton.requestFocus();
			if(this.headLayout != null){
				this.headLayout.setVisibility(View.VISIBLE);
			}
			this.controllerVisible = true;
		}
	}

	/**
	 * Restarts the five-second hide timer. The pending hide is removed first, so only the latest
	 * call counts.
	 */
	final void scheduleHide() {
		this.controlHandler.removeMessages(msgHide);
		this.controlHandler.sendEmptyMessageDelayed(msgHide, 5000);
	}

	/**
	 * 0 stretches the video to the screen size and 1 keeps the video's own proportions; any other
	 * value is ignored.
	 */
	final void setScreenScale(int mCurSize) {
		int mWidth, mHeight;
		switch (mCurSize) {

		case 0: // full screen
			saveFullScreen(true);
			AppLog.debug(logTag, "setting video scale to screenWidth:" + screenWidth
					+ " screenHeight: " + screenHeight);
			this.videoView.setFullScreen(true);
			this.videoView.setVideoScale(screenWidth, screenHeight);
			fullscreenButton.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
			break;
		case 1:
			saveFullScreen(false);
			mWidth = screenWidth;
			mHeight = screenHeight;
			int mVideoWidth = this.videoView.getVideoWidth();
			int mVideoHeight = this.videoView.getVideoHeight();
			if (mVideoWidth > 0 && mVideoHeight > 0) {
				// Aspect ratios are compared by cross-multiplying, without fractions. For example,
				// a 1280x720 screen and a 640x480 video give 614400 > 460800, so the width becomes
				// 720*640/480 = 960 and the result is 960x720. A wider video shrinks the height
				// instead. Equal ratios, or a size not yet known, keep the full screen size.
				if (mWidth * mVideoHeight > mHeight * mVideoWidth) {
					mWidth = mHeight * mVideoWidth / mVideoHeight;
				} else if (mWidth * mVideoHeight < mHeight * mVideoWidth) {
					mHeight = mWidth * mVideoHeight / mVideoWidth;
				}
			}

			AppLog.debug(logTag, "setting video scale to mWidth: " + mWidth + " mHeight: " + mHeight);
			this.videoView.setFullScreen(false);
			this.videoView.setVideoScale(mWidth, mHeight);
			fullscreenButton.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
			break;
		default:
			break;
		}
	}

	/**
	 * Moves through the playlist: 1 plays the next item, 2 the previous one, wrapping at both ends.
	 */
	void playNextVideo(int direction) {
		// For example, with 3 posts at index 2, direction 1 goes to index 0; at index 0, direction
		// 2 goes to index 2. Any other direction leaves the selection as it is and loads nothing.
		VideoPost microBlog = null;
		AppLog.debug(logTag, "************playNextVideo");
		if (playlist != null) {
			AppLog.debug(logTag, "selectedPosition********" + selectedPosition);
			if (direction == 1) {
				playDirection = 1;
				if (playlist.size() - 1 == selectedPosition) {
					selectedPosition = 0;
					microBlog = playlist.get(0);
				} else {
					selectedPosition++;
					microBlog = playlist.get(selectedPosition);
				}
			} else if (direction == 2) {
				playDirection = 2;
				if (selectedPosition == 0) {
					selectedPosition = playlist.size() - 1;
					microBlog = playlist.get(selectedPosition);
				} else {
					selectedPosition--;
					microBlog = playlist.get(selectedPosition);
				}
			}
			currentPosition = selectedPosition;
			AppLog.debug(logTag, "microBlogList.size()====" + playlist.size()
					+ "===selectedPosition===" + selectedPosition);
			if (microBlog != null) {
				AppLog.debug(logTag, "microBlog===============**************");
				// fresh=true starts the new post at its first chapter and ignores its saved
				// progress.
				loadVideo(microBlog, true, false);
			}
		} else {
			// With no playlist yet, a load without an item reads the playlist from the intent.
			loadVideo(null, false, false);
		}
	}

	/**
	 * The keys use asset and item id, and resolve sets the item id to "0". A post with id 42 is
	 * therefore stored as 42_0_position and 42_0_playedTime. currentVideo must already be set.
	 */
	private void saveProgress() {
		SharedPreferences settings =
				getSharedPreferences(getString(R.string.video_progress_settings),
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(currentVideo.getAssetId() + "_" + currentVideo.getItemId() + "_position", savedPosition);
		editor.putInt(currentVideo.getAssetId() + "_" + currentVideo.getItemId() + "_playedTime", playedTime);
		editor.commit();
	}

	/**
	 * playedTime is zeroed so VideoPreparedListener does not seek, and the chapter starts at its
	 * beginning.
	 */
	public final void replay(int playIndex) {
		this.playedTime = 0;
		needReload = true;
		reloading = false;
		playChapter(playIndex);
	}

	/**
	 * A non-negative getValidSeconds() is the play URL's lifetime in seconds, counted from startTime.
	 * Once it has passed, the URL is reloaded through a ProgressTask and this call returns without
	 * playing. For example, valid 3600 with 3,700,000 ms elapsed gives 3700 > 3600, so it reloads.
	 */
	public final void playChapter(final int playIndex) {
		if ((pendingVideos != null && pendingVideos.size() != 0)
				|| (currentVideo != null && currentPlayInfo != null)) {
			// A negative lifetime skips the expiry check entirely.
			if (currentVideo.getValidSeconds() >= 0) {

				long elapsedTime = System.currentTimeMillis() - startTime;
				// Integer division truncates, so the reload only starts once a whole second beyond
				// the lifetime has passed.
				if ((elapsedTime / 1000) > currentVideo.getValidSeconds()) {
					AppLog.debug(logTag, pendingVideos.getFirst().path
							+ " is invalid!xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
					AppLog.debug(logTag, "this.valid = " + currentVideo.getValidSeconds());
					ProgressTask progressDialog = new ProgressTask(this);

					progressDialog.setMessage(getString(R.string.get_video_ing));
					// The reload task, then what follows its success (play the chapter) or failure.
					progressDialog.setTask(new ReloadStartCallback(this));
					progressDialog.setSuccessCallback(new ReloadVideoCallback(this, playIndex));
					progressDialog.setErrorCallback(new ReloadFinishCallback(this));
					progressDialog.start();

					return;
				}
			}
			// playIndex must be a valid index of pendingVideos. The start is posted to the UI
			// thread because LoadVideoTask calls this from its worker thread.
			AppLog.debug(logTag, "loading " + pendingVideos.get(playIndex).title);
			runOnUiThread(new PlayChapterRunnable(this, playIndex));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.info(logTag, "onCreate");
		
		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();

		// Forces landscape figures: a display reported as 720x1280 is stored as width 1280 and
		// height 720.
		if (screenHeight > screenWidth) {
			int tmpScreenWidth = screenWidth;
			screenWidth = screenHeight;
			screenHeight = tmpScreenWidth;
		}

		setContentView(R.layout.videoplayer_activity_v4);
		headLayout = (LinearLayout) findViewById(R.id.videoplayer_head_ll);
		controllerLayout = (LinearLayout) findViewById(R.id.videoplayer_controller_ll);

		// Runs once the message queue first goes idle after setup. The handler returns false, so
		// it is removed after that run.
		Looper
				.myQueue()
				.addIdleHandler(new PlayerIdleHandler(this));

		subjectView = (TextView) findViewById(R.id.video_subject);
		urlPathView = (TextView) findViewById(R.id.video_url_path);

		videoView = (VideoView) findViewById(R.id.VideoView01);
		durationView = (TextView) findViewById(R.id.duration);
		hasPlayedView = (TextView) findViewById(R.id.has_played);

		prevButton = (ImageButton) findViewById(R.id.btn_prev);
		rewindButton = (ImageButton) findViewById(R.id.btn_rewind);
		playButton = (ImageButton) findViewById(R.id.btn_play);
		// Stays disabled until VideoPreparedListener enables it for a prepared chapter.
		playButton.setEnabled(false);
		forwardButton = (ImageButton) findViewById(R.id.btn_forward);
		nextButton = (ImageButton) findViewById(R.id.btn_next);
		fullscreenButton = (ImageButton) findViewById(R.id.btn_fullscreen);
		finishButton = (ImageButton) findViewById(R.id.btn_finish);

		SharedPreferences settings =
				getSharedPreferences(getString(R.string.video_progress_settings),
						Context.MODE_PRIVATE);
		// Restores the last scale choice. The icon shows the mode a click would switch to.
		fullScreen =
				settings.getBoolean(getString(R.string.video_fullscreen_attr), false);
		if (fullScreen) {
			fullscreenButton
					.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
		} else {
			fullscreenButton.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
		}
		fullscreenButton.setOnClickListener(new FullscreenClickListener(this));
		fullscreenButton.setOnFocusChangeListener(new FullscreenFocusListener(this));

		finishButton.setOnClickListener(new FinishClickListener(this));
		finishButton.setOnFocusChangeListener(new FinishFocusListener(this));

		prevButton.setOnClickListener(new PrevClickListener(this));
		prevButton.setOnFocusChangeListener(new PrevFocusListener(this));

		nextButton.setOnClickListener(new NextClickListener(this));
		nextButton.setOnFocusChangeListener(new NextFocusListener(this));

		playButton.setOnClickListener(new PlayClickListener(this));
		playButton.setOnFocusChangeListener(new PlayFocusListener(this));

		// Alpha 187 of 255 leaves the transport buttons partly see-through.
		prevButton.setAlpha(187);
		rewindButton.setAlpha(187);
		playButton.setAlpha(187);
		forwardButton.setAlpha(187);
		nextButton.setAlpha(187);

		rewindButton.setOnClickListener(new RewindClickListener(this));
		rewindButton.setOnFocusChangeListener(new RewindFocusListener(this));

		forwardButton.setOnClickListener(new ForwardClickListener(this));
		forwardButton.setOnFocusChangeListener(new ForwardFocusListener(this));

		seekBar = (SeekBar) findViewById(R.id.seekbar);
		seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
		// Fed by onTouchEvent; only a single tap is acted on.
		this.gestureDetector = new GestureDetector(new PlayerGestureListener(this));
		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		videoView.setOnSeekCompleteListener(new VideoSeekCompleteListener(this));
		videoView.setMySizeChangeLinstener(new VideoSizeChangeListener(this));
		videoView.setOnErrorListener(new VideoErrorListener(this));
		
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		
		// FLAG_FULLSCREEN hides the status bar over the player.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ); 
		
		operationView = this.findViewById(R.id.operation_volume_brightness);
		volumeBackground = (ImageView) findViewById(R.id.operation_bg);
		operationPercent = (ImageView) findViewById(R.id.operation_percent);
		
		this.audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		// The top of the music stream's range; adjustVolume scales and clamps against it.
		this.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.videoplayeractivitymenu, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		AppLog.info(logTag, "onDestroy");
		// Progress is saved only when chapters exist. Removing the queued messages keeps ticks and
		// hides from running after the activity is gone.
		if (pendingVideos != null && pendingVideos.size() > 0) {
			saveProgress();
		}
		if (this.controlHandler != null) {
			this.controlHandler.removeMessages(msgProgress);
			this.controlHandler.removeMessages(msgHide);
			this.controlHandler.removeMessages(msgUpdate);
			this.controlHandler.removeMessages(msgSeek);
		}
		
		if(this.gestureHandler != null){
			this.gestureHandler.removeMessages(0);
		}
		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys outside the listed set, when a VideoView exists, drive playback and the controller.
		// Back has its own branch. The listed keys (volume, menu, call, up and down) reach the
		// last branch only while the controller is hidden.
		if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_VOLUME_UP
				&& keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
				&& keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_CALL
				&& keyCode != KeyEvent.KEYCODE_ENDCALL && keyCode != KeyEvent.KEYCODE_DPAD_UP
				&& keyCode != KeyEvent.KEYCODE_DPAD_DOWN && videoView != null) {
			// Pausing shows the controller and resuming hides it; the key is consumed either way.
			if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
				if (videoView.isPlaying()) {
					videoView.pause();
					showController();
					playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
				} else {
					videoView.start();
					hideController();
					playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
				}
				return true;
			}
			if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP && videoView.isPlaying()) {
				videoView.pause();
				showController();
				playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
			} else if (keyCode==KeyEvent.KEYCODE_DPAD_LEFT) {
				if(controllerLayout!=null && controllerLayout.getVisibility()!=View.VISIBLE){
					new Thread(new SeekBackwardRunnable(this)).start();
					return true;
				}
			} else if (keyCode==KeyEvent.KEYCODE_DPAD_RIGHT) {
				if(controllerLayout!=null && controllerLayout.getVisibility()!=View.VISIBLE){
					new Thread(new SeekForwardRunnable(this)).start();
				}
			} else if (this.controllerVisible) {
				hideController();
			} else {
				showController();
				scheduleHide();
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With the controller shown, Back only hides it and is not passed to the default
			// handling. With the controller hidden, Back goes on to super.
			if(controllerLayout!=null && controllerLayout.getVisibility()==View.VISIBLE){
				hideController();
				return false;
			}
		} else if(controllerLayout!=null && controllerLayout.getVisibility()!=View.VISIBLE){
			// Up and Down step the volume by a tenth of the maximum and keep the overlay until one
			// second after the last press. Other keys show the controller without a hide timer.
			// Every key in this branch returns false.
			if(keyCode==KeyEvent.KEYCODE_DPAD_UP){
				gestureHandler.removeMessages(0);
				gestureHandler.sendEmptyMessageDelayed(0, 1000);
				adjustVolume(0.1f);
			} else if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN){
				gestureHandler.removeMessages(0);
				gestureHandler.sendEmptyMessageDelayed(0, 1000);
				adjustVolume(-0.1f);
			} else {
				showController();
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		AppLog.debug(logTag, "handling new Intent");
		// Keeps the new intent and drops the old playlist so the next load reads the new one.
		super.onNewIntent(intent);
		setIntent(intent);
		playlist = null;
		needReload = true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_video_chapters) {
			DialogInterface.OnClickListener selectChapterListener =
					new ChapterSelectListener(this);
			Dialog selectChapterDialog =
					new AlertDialog.Builder(this)
							.setTitle(R.string.select_chapter_dialog_title)
							.setItems(this.chapterTitles, selectChapterListener)
							.setPositiveButton(R.string.select_chapter_dialog_back,
									new ChapterDialogBackListener(this))
							.create();
			// Playback pauses while the chapter dialog is open.
			videoView.pause();
			playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
			selectChapterDialog.show();
		} else if (item.getItemId() == R.id.menu_video_reload) {
			// Restarts the current chapter from its beginning.
			replay(savedPosition);
		} else if (item.getItemId() == R.id.menu_video_resize) {
			if (fullScreen) {
				setScreenScale(1);
			} else {
				setScreenScale(0);
			}
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onPause() {
		// Cleared so that onResume's load restarts the current chapter instead of resolving the
		// post again. playedTime is where that restart seeks to.
		this.needReload = false;
		if (videoView != null) {
			playedTime = videoView.getCurrentPosition();
			AppLog.info(logTag, "onPause " + this.playedTime);
			videoView.pause();
		}
		playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
		if (pendingVideos != null && pendingVideos.size() > 0 && currentVideo != null) {
			saveProgress();
		}
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (fullScreen) {
			menu.findItem(R.id.menu_video_resize).setTitle(R.string.original_screen_text);
		} else {
			menu.findItem(R.id.menu_video_resize).setTitle(R.string.full_screen_text);
		}
		return true;
	}

	@Override
	protected void onResume() {
		AppLog.info(logTag, "onResume");

		// On first start this resolves the intent's selected post. After a pause it restarts
		// chapter savedPosition and seeks back to playedTime.
		loadVideo(null, false, true);
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A single tap is consumed here; other events go to the default handling.
		boolean result = this.gestureDetector.onTouchEvent(event);
		AppLog.debug(logTag, "gesture result is " + result);
		if (!result) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
			}
			return super.onTouchEvent(event);
		}
		return result;
	}

	// ---------------------------------------------------------------- the player's parts
	// (nested, as other players in this package use the same names for their own parts)

	/**
	 * Loads a post's video: with no item, the playlist and position the Kanba screen sent (extras
	 * "playlist", "position"), resuming the current video when nothing asks for a reload. The
	 * post's page is resolved into its stream URLs, one chapter each; a fresh item starts at its
	 * first chapter, otherwise at the progress saved for it.
	 */
	static final class LoadVideoTask implements Runnable {
		final VideoPlayer4KanbaActivity activity;
		VideoPost item;
		final boolean fresh;
		final boolean playNow;

		LoadVideoTask(VideoPlayer4KanbaActivity activity, VideoPost item, boolean fresh, boolean playNow) {
			this.activity = activity;
			this.item = item;
			this.fresh = fresh;
			this.playNow = playNow;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void run() {
			VideoPlayer4KanbaActivity a = activity;
			if (item == null) {
				if (a.playlist == null) {
					a.playlist = (List<VideoPost>) a.getIntent().getSerializableExtra("playlist");
					a.selectedPosition = a.currentPosition = a.getIntent().getIntExtra("position", 0);
				}
				if (a.playlist == null || a.playlist.isEmpty()) {
					return;
				}
				if (!a.needReload && a.currentVideo != null) {
					if (playNow) {
						a.playChapter(a.savedPosition);
					}
					return;
				}
				// Without an item, the playlist entry at selectedPosition is the post to load.
				item = a.playlist.get(a.selectedPosition);
			}
			a.runOnUiThread(new ShowLoadingRunnable(a));
			VideoInfo info = resolve(a, item);
			if (info == null) {
				a.runOnUiThread(new ToastRunnable(a, a.getString(R.string.get_video_fail)));
				return;
			}
			// PlayChapterRunnable locks the activity too, so a chapter start never sees these
			// fields half-updated.
			synchronized (a) {
				a.currentItem = item;
				a.currentVideo = info;
				a.currentPlayInfo = info;
				a.setChapters(info);
				a.needReload = false;
				SharedPreferences settings = a.getSharedPreferences(a.getString(R.string.video_progress_settings),
						Context.MODE_PRIVATE);
				String key = info.getAssetId() + "_" + info.getItemId();
				a.savedPosition = fresh ? 0 : settings.getInt(key + "_position", 0);
				a.playedTime = fresh ? 0 : settings.getInt(key + "_playedTime", 0);
				// A saved index beyond the new chapter count falls back to 0; for example, index 3
				// with two chapters.
				if (a.savedPosition >= a.pendingVideos.size()) {
					a.savedPosition = 0;
				}
				a.playChapter(a.savedPosition);
			}
		}

		/** The post's stream URLs, or null when its page yields none. */
		static VideoInfo resolve(VideoPlayer4KanbaActivity a, VideoPost item) {
			try {
				VideoInfo info = PlayInfoResolver.resolve(a, item.getVideoUrl());
				// Only status "0" with at least one URL counts. The post's id becomes the asset id
				// and the item id is fixed at "0", which shapes the progress keys.
				if (!"0".equals(info.getStatus()) || info.getUrls().isEmpty()) {
					return null;
				}
				info.setAssetId(item.getId());
				info.setItemId("0");
				return info;
			} catch (ResolveException e) {
				AppLog.debug("VideoPlayer4KanbaActivity", "no stream for " + item.getVideoUrl());
				return null;
			}
		}
	}

	/** Makes each resolved URL of the current post a chapter and starts the URLs' lifetime. */
	final void setChapters(VideoInfo info) {
		// Reset on each resolve, so the URL lifetime counts from the newest URLs.
		startTime = System.currentTimeMillis();
		LinkedList<VideoEntry> entries = new LinkedList<VideoEntry>();
		CharSequence[] titles = new CharSequence[info.getUrls().size()];
		for (int i = 0; i < titles.length; i++) {
			// Titles are a label numbered from 1, while entry ids use the index from 0.
			titles[i] = "第" + (i + 1) + "节";
			entries.add(new VideoEntry(info.getAssetId() + "_" + i, titles[i].toString(), info.getUrls().get(i)));
		}
		pendingVideos = entries;
		chapterTitles = titles;
	}

	/** Plays chapter playIndex of the current post from the played time kept for it. */
	static final class PlayChapterRunnable implements Runnable {
		final VideoPlayer4KanbaActivity activity;
		final int playIndex;

		PlayChapterRunnable(VideoPlayer4KanbaActivity activity, int playIndex) {
			this.activity = activity;
			this.playIndex = playIndex;
		}

		@Override
		public void run() {
			VideoPlayer4KanbaActivity a = activity;
			synchronized (a) {
				VideoEntry entry = a.pendingVideos.get(playIndex);
				// Recorded so that onPause and onDestroy save the chapter now starting.
				a.savedPosition = playIndex;
				a.currentUrl = entry.path;
				a.subjectView.setText(a.currentItem.getContent() + "  " + entry.title);
				a.urlPathView.setText(a.currentItem.getVideoUrl());
				// Disabled again until the new chapter is prepared.
				a.playButton.setEnabled(false);
				a.videoView.setVideoURI(Uri.parse(entry.path));
				a.videoView.start();
			}
		}
	}

	static final class ShowLoadingRunnable implements Runnable {
		final VideoPlayer4KanbaActivity activity;

		ShowLoadingRunnable(VideoPlayer4KanbaActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.findViewById(R.id.loading_progress_middle).setVisibility(View.VISIBLE);
		}
	}

	static final class ToastRunnable implements Runnable {
		final VideoPlayer4KanbaActivity activity;
		final String text;

		ToastRunnable(VideoPlayer4KanbaActivity activity, String text) {
			this.activity = activity;
			this.text = text;
		}

		@Override
		public void run() {
			Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
		}
	}

	/** Resolves the current post again once its URLs have expired. */
	static final class ReloadStartCallback extends BackgroundTask {
		final VideoPlayer4KanbaActivity activity;

		ReloadStartCallback(VideoPlayer4KanbaActivity activity) {
			this.activity = activity;
		}

		@Override
		public int doInBackground(Context context) throws Exception {
			activity.reloading = true;
			// An empty resolve is thrown as ResolveException rather than returned, so it does not
			// count as success.
			VideoInfo info = LoadVideoTask.resolve(activity, activity.currentItem);
			if (info == null) {
				throw new ResolveException("no stream for " + activity.currentItem.getVideoUrl());
			}
			activity.currentVideo = info;
			activity.currentPlayInfo = info;
			// Replaces the chapters and, through setChapters, resets startTime.
			activity.setChapters(info);
			return 0;
		}
	}

	/** Plays the chapter the reload was for. */
	static final class ReloadVideoCallback extends SuccessCallback {
		final VideoPlayer4KanbaActivity activity;
		final int playIndex;

		ReloadVideoCallback(VideoPlayer4KanbaActivity activity, int playIndex) {
			this.activity = activity;
			this.playIndex = playIndex;
		}

		@Override
		public void onSuccess(Context context, Map<String, Object> result) {
			activity.reloading = false;
			// Because startTime was just reset, this call plays instead of reloading again. An
			// index beyond the new chapter count becomes 0; for example, 4 with three chapters.
			activity.playChapter(playIndex < activity.pendingVideos.size() ? playIndex : 0);
		}
	}

	/** The reload failed: the user is told. */
	static final class ReloadFinishCallback extends ErrorCallback {
		final VideoPlayer4KanbaActivity activity;

		ReloadFinishCallback(VideoPlayer4KanbaActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onError(Context context, Exception e) {
			// Only the flag and a message result; no chapter is started.
			activity.reloading = false;
			Toast.makeText(activity, R.string.get_video_fail, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 0 (msgProgress) moves the seek bar and the time labels once a second while playing, 1
	 * (msgHide) hides the controller.
	 */
	static final class ControlHandler extends Handler {
		final VideoPlayer4KanbaActivity activity;

		ControlHandler(VideoPlayer4KanbaActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			VideoPlayer4KanbaActivity a = activity;
			if (msg.what == a.msgHide) {
				a.hideController();
			} else if (msg.what == a.msgProgress) {
				int duration = a.videoView.getDuration();
				// A duration of 0 or less means nothing is prepared yet. The tick re-posts itself
				// every second, and removing it first keeps at most one pending.
				if (duration > 0 && !a.isSeeking) {
					a.seekBar.setMax(duration);
					a.seekBar.setProgress(a.videoView.getCurrentPosition());
					a.durationView.setText(formatTime(duration));
					a.hasPlayedView.setText(formatTime(a.videoView.getCurrentPosition()));
				}
				removeMessages(a.msgProgress);
				sendEmptyMessageDelayed(a.msgProgress, 1000);
			}
		}

		/**
		 * For example, 3,725,000 ms gives 3725 s and "01:02:05". Hours are not capped at two
		 * digits.
		 */
		static String formatTime(int millis) {
			int seconds = millis / 1000;
			return String.format(java.util.Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60,
					seconds % 60);
		}
	}

	/** Hides the volume overlay a moment after the last change. */
	static final class VolumeOverlayHandler extends Handler {
		final VideoPlayer4KanbaActivity activity;

		VolumeOverlayHandler(VideoPlayer4KanbaActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.operationView.setVisibility(View.GONE);
		}
	}

	/** Shows the controller for a while once the screen has settled. */
	static final class PlayerIdleHandler implements MessageQueue.IdleHandler {
		final VideoPlayer4KanbaActivity activity;

		PlayerIdleHandler(VideoPlayer4KanbaActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean queueIdle() {
			if (!activity.isFinishing()) {
				activity.showController();
				activity.scheduleHide();
			}
			// Returning false removes this handler after its first run.
			return false;
		}
	}

	/** A focused control keeps the controller shown. */
	static class ControlFocusListener implements View.OnFocusChangeListener {
		final VideoPlayer4KanbaActivity activity;

		ControlFocusListener(VideoPlayer4KanbaActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Focus landing on any control restarts the five-second hide timer; losing focus
			// changes nothing.
			if (hasFocus) {
				activity.scheduleHide();
			}
		}
	}

	/**
	 * This and the six subclasses below only name the button they belong to; each behaves exactly
	 * as ControlFocusListener.
	 */
	static final class FullscreenFocusListener extends ControlFocusListener {
		FullscreenFocusListener(VideoPlayer4KanbaActivity activity) {
			super(activity);
		}
	}

	static final class FinishFocusListener extends ControlFocusListener {
		FinishFocusListener(VideoPlayer4KanbaActivity activity) {
			super(activity);
		}
	}

	static final class PrevFocusListener extends ControlFocusListener {
		PrevFocusListener(VideoPlayer4KanbaActivity activity) {
			super(activity);
		}
	}

	static final class NextFocusListener extends ControlFocusListener {
		NextFocusListener(VideoPlayer4KanbaActivity activity) {
			super(activity);
		}
	}

	static final class PlayFocusListener extends ControlFocusListener {
		PlayFocusListener(VideoPlayer4KanbaActivity activity) {
			super(activity);
		}
	}

	static final class RewindFocusListener extends ControlFocusListener {
		RewindFocusListener(VideoPlayer4KanbaActivity activity) {
			super(activity);
		}
	}

	static final class ForwardFocusListener extends ControlFocusListener {
		ForwardFocusListener(VideoPlayer4KanbaActivity activity) {
			super(activity);
		}
	}

	/** Switches between full screen and the video's own proportions. */
	static final class FullscreenClickListener implements View.OnClickListener {
		final VideoPlayer4KanbaActivity activity;

		FullscreenClickListener(VideoPlayer4KanbaActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The current fullScreen flag picks the other mode, and setScreenScale saves the new
			// choice.
			activity.setScreenScale(activity.fullScreen ? 1 : 0);
			activity.scheduleHide();
		}
	}

	static final class FinishClickListener implements View.OnClickListener {
		final VideoPlayer4KanbaActivity activity;

		FinishClickListener(VideoPlayer4KanbaActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Finishing goes through onPause, which stores the chapter and time.
			activity.finish();
		}
	}

	/** The previous post of the playlist. */
	static final class PrevClickListener implements View.OnClickListener {
		final VideoPlayer4KanbaActivity activity;

		PrevClickListener(VideoPlayer4KanbaActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Direction 2 is the previous post, wrapping from the first post to the last.
			activity.playNextVideo(2);
		}
	}

	/** The next post of the playlist. */
	static final class NextClickListener implements View.OnClickListener {
		final VideoPlayer4KanbaActivity activity;

		NextClickListener(VideoPlayer4KanbaActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.playNextVideo(1);
		}
	}

	/** Pauses or resumes. */
	static final class PlayClickListener implements View.OnClickListener {
		final VideoPlayer4KanbaActivity activity;

		PlayClickListener(VideoPlayer4KanbaActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			VideoPlayer4KanbaActivity a = activity;
			if (a.videoView.isPlaying()) {
				a.videoView.pause();
				// While paused the pending hide is cancelled so the controller stays up; resuming
				// re-arms it.
				a.controlHandler.removeMessages(a.msgHide);
				a.playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
			} else {
				a.videoView.start();
				a.scheduleHide();
				a.playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
			}
		}
	}

	static final class RewindClickListener implements View.OnClickListener {
		final VideoPlayer4KanbaActivity activity;

		RewindClickListener(VideoPlayer4KanbaActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The hide timer is restarted before the seek, so the controls stay visible for a
			// further five seconds.
			activity.scheduleHide();
			activity.videoView.seekBackward();
		}
	}

	static final class ForwardClickListener implements View.OnClickListener {
		final VideoPlayer4KanbaActivity activity;

		ForwardClickListener(VideoPlayer4KanbaActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.scheduleHide();
			activity.videoView.seekForward();
		}
	}

	/** Seeks key presses with the controller hidden (they come on a worker thread). */
	static final class SeekBackwardRunnable implements Runnable {
		final VideoPlayer4KanbaActivity activity;

		SeekBackwardRunnable(VideoPlayer4KanbaActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// The seek itself is posted back to the UI thread.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					activity.videoView.seekBackward();
				}
			});
		}
	}

	static final class SeekForwardRunnable implements Runnable {
		final VideoPlayer4KanbaActivity activity;

		SeekForwardRunnable(VideoPlayer4KanbaActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					activity.videoView.seekForward();
				}
			});
		}
	}

	/** Dragging the bar seeks to where it is let go (the bar counts milliseconds). */
	static final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
		final VideoPlayer4KanbaActivity activity;

		SeekBarChangeListener(VideoPlayer4KanbaActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			activity.isSeeking = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			activity.isSeeking = false;
			// ControlHandler sets the bar's maximum to the duration, so the progress value is a
			// position in milliseconds.
			activity.videoView.seekTo(bar.getProgress());
			activity.scheduleHide();
		}
	}

	/** A tap shows the controller for a while. */
	static final class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
		final VideoPlayer4KanbaActivity activity;

		PlayerGestureListener(VideoPlayer4KanbaActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			activity.showController();
			activity.scheduleHide();
			return true;
		}
	}

	/** Ready to play: enables the controls, returns to the played time and starts the progress. */
	static final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
		final VideoPlayer4KanbaActivity activity;

		VideoPreparedListener(VideoPlayer4KanbaActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			VideoPlayer4KanbaActivity a = activity;
			a.findViewById(R.id.loading_progress_middle).setVisibility(View.GONE);
			a.playButton.setEnabled(true);
			a.playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
			// Applies the saved scale now that the video's size is known.
			a.setScreenScale(a.fullScreen ? 0 : 1);
			// playedTime is used once and then cleared, so the next chapter prepared starts at its
			// beginning.
			if (a.playedTime > 0) {
				a.videoView.seekTo(a.playedTime);
				a.playedTime = 0;
			}
			// Starts the once-a-second progress loop.
			a.controlHandler.sendEmptyMessage(a.msgProgress);
		}
	}

	static final class VideoSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
		final VideoPlayer4KanbaActivity activity;

		VideoSeekCompleteListener(VideoPlayer4KanbaActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSeekComplete(MediaPlayer mp) {
			// Hides the loading indicator that ShowLoadingRunnable shows.
			activity.findViewById(R.id.loading_progress_middle).setVisibility(View.GONE);
		}
	}

	/** The video's size is known: the chosen scale is applied to it. */
	static final class VideoSizeChangeListener implements MySizeChangeLinstener {
		final VideoPlayer4KanbaActivity activity;

		VideoSizeChangeListener(VideoPlayer4KanbaActivity activity) {
			this.activity = activity;
		}

		@Override
		public void doMyThings() {
			activity.setScreenScale(activity.fullScreen ? 0 : 1);
		}
	}

	/** A chapter that can't be played: the user is told and the next post plays. */
	static final class VideoErrorListener implements MediaPlayer.OnErrorListener {
		final VideoPlayer4KanbaActivity activity;

		VideoErrorListener(VideoPlayer4KanbaActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// Stops the progress loop. Returning true marks the error as handled, so MediaPlayer
			// does not also call the completion listener.
			activity.controlHandler.removeMessages(activity.msgProgress);
			Toast.makeText(activity, R.string.get_video_fail, Toast.LENGTH_SHORT).show();
			activity.playNextVideo(1);
			return true;
		}
	}

	/** A chapter ended: the next chapter, or after the last one the next post. */
	static final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
		final VideoPlayer4KanbaActivity activity;

		VideoCompletionListener(VideoPlayer4KanbaActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			VideoPlayer4KanbaActivity a = activity;
			a.controlHandler.removeMessages(a.msgProgress);
			// For example, with three chapters, the end of chapter 1 plays chapter 2 from its
			// start; the end of chapter 2 moves on to the next post.
			if (a.savedPosition + 1 < a.pendingVideos.size()) {
				a.playedTime = 0;
				a.playChapter(a.savedPosition + 1);
			} else {
				a.playNextVideo(1);
			}
		}
	}

	/** A chapter picked from the menu plays from its start. */
	static final class ChapterSelectListener implements DialogInterface.OnClickListener {
		final VideoPlayer4KanbaActivity activity;

		ChapterSelectListener(VideoPlayer4KanbaActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// which is the item's position, and therefore the chapter index, because the items are
			// chapterTitles in chapter order.
			activity.replay(which);
		}
	}

	/** Back from the chapter menu resumes playing. */
	static final class ChapterDialogBackListener implements DialogInterface.OnClickListener {
		final VideoPlayer4KanbaActivity activity;

		ChapterDialogBackListener(VideoPlayer4KanbaActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// Resumes from the point where opening the dialog paused playback.
			activity.videoView.start();
			activity.playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
		}
	}
}
