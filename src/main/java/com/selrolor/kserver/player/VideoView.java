/*
 * A SurfaceView that owns one MediaPlayer and implements MediaPlayerControl so a MediaController
 * can drive it. A player is built only once both a URI and a surface exist: setVideoURI and
 * surfaceCreated each call openVideo, which prepares a new player asynchronously, and
 * PreparedListener later sets prepared. Until then seekTo and start only record seekWhenPrepared
 * and startOnPrepare, which PreparedListener replays. The package-private fields are the state
 * that the separate listener classes read and write.
 */
package com.selrolor.kserver.player;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;

import java.io.IOException;

public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl {

	/**
	 * Installed on each new MediaPlayer; they do the view's own work and then call the outside
	 * listener fields below, which may be null.
	 */
	private MediaPlayer.OnCompletionListener completionInternal = new CompletionListener(this);
	private MediaPlayer.OnErrorListener errorInternal = new ErrorListener(this);
	private MediaPlayer.OnBufferingUpdateListener bufferingInternal = new BufferingUpdateListener(this);
	private MediaPlayer.OnSeekCompleteListener seekCompleteInternal = new SeekCompleteListener(this);
	/**
	 * Static, so setFullScreen on any instance changes how every VideoView measures.
	 */
	private static boolean fullScreen = false;

	public static interface SizeChangedCallback {
		public void onSizeChanged();
	}

	private String TAG = "VideoView";

	/**
	 * Set by PreparedListener and cleared by openVideo; most controls check it together with
	 * mediaPlayer != null.
	 */
	boolean prepared;
	int videoWidth;
	int videoHeight;
	int surfaceWidth;
	int surfaceHeight;
	/**
	 * Set when start is called before preparation; PreparedListener starts the player and clears
	 * it.
	 */
	boolean startOnPrepare;
	SurfaceHolder surfaceHolder = null;
	MediaPlayer mediaPlayer = null;
	SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);
	MediaController mediaController;
	SizeChangedCallback sizeChangedCallback;
	MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeListener(this);
	MediaPlayer.OnCompletionListener completionListener;
	MediaPlayer.OnPreparedListener preparedListener;
	MediaPlayer.OnPreparedListener preparedInternal = new PreparedListener(this);
	MediaPlayer.OnErrorListener errorListener;
	MediaPlayer.OnSeekCompleteListener seekCompleteListener;
	int bufferPercent;
	private Uri videoUri;
	/**
	 * Position in milliseconds to apply once prepared; 0 means nothing pending, so a seek to 0
	 * requested before preparation is not replayed.
	 */
	int seekWhenPrepared;
	Context context;
	/**
	 * Cached duration; -1 means unknown and is set again by openVideo.
	 */
	private int duration;

	public VideoView(Context context) {
		super(context);
		this.context = context;
		this.initVideoView();
	}

	public VideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
		this.initVideoView();
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.initVideoView();
	}

	/**
	 * Registers the surface callback, which is what later opens the video, and makes the view
	 * focusable and focused so keys reach onKeyDown.
	 */
	private void initVideoView() {
		this.videoWidth = 0;
		this.videoHeight = 0;
		this.getHolder().addCallback(this.surfaceCallback);
		this.getHolder().setType(3);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.requestFocus();
	}

	/**
	 * Does nothing unless both videoUri and surfaceHolder are set; since setVideoURI and
	 * surfaceCreated both call it, whichever comes second opens the video.
	 */
	final void openVideo() {
		if (this.videoUri != null && this.surfaceHolder != null) {
			// ask the music service to pause before playback starts
			Intent intent = new Intent("com.android.music.musicservicecommand");
			intent.putExtra("command", "pause");
			this.context.sendBroadcast(intent);
			// An earlier player is reset and released first so only one player holds the surface.
			if (this.mediaPlayer != null) {
				this.mediaPlayer.reset();
				this.mediaPlayer.release();
				this.mediaPlayer = null;
			}

			try {
				this.mediaPlayer = new MediaPlayer();
				this.mediaPlayer.setOnPreparedListener(this.preparedInternal);
				this.mediaPlayer.setOnVideoSizeChangedListener(this.videoSizeListener);
				// Reset before prepareAsync so getters report an unprepared player until
				// PreparedListener runs.
				this.prepared = false;
				this.duration = -1;
				this.mediaPlayer.setOnCompletionListener(this.completionInternal);
				this.mediaPlayer.setOnErrorListener(this.errorInternal);
				this.mediaPlayer.setOnBufferingUpdateListener(this.bufferingInternal);
				this.mediaPlayer.setOnSeekCompleteListener(this.seekCompleteInternal);
				this.bufferPercent = 0;
				this.mediaPlayer.setDataSource(this.context, this.videoUri);
				this.mediaPlayer.setDisplay(this.surfaceHolder);
				this.mediaPlayer.setAudioStreamType(3);
				this.mediaPlayer.setScreenOnWhilePlaying(true);
				// prepareAsync returns at once; PreparedListener receives the ready event.
				this.mediaPlayer.prepareAsync();
				this.attachMediaController();
				return;
			} catch (IOException e) {
				// A bad URI or unreadable source reports MEDIA_ERROR_UNKNOWN to the outside error
				// listener, then the player is released.
				this.onOpenFailed();
				return;
			} catch (IllegalArgumentException e) {
				this.onOpenFailed();
				return;
			}
		}
	}

	private void onOpenFailed() {
		if (this.errorListener != null) {
			this.errorListener.onError(this.mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
		if (this.mediaPlayer != null) {
			this.mediaPlayer.release();
			this.mediaPlayer = null;
		}
	}

	/**
	 * Binds the controller to this view and anchors it on the parent view if there is one; it
	 * stays disabled until prepared.
	 */
	private void attachMediaController() {
		if (this.mediaPlayer != null && this.mediaController != null) {
			this.mediaController.setMediaPlayer(this);
			View anchorView = this.getParent() instanceof View ? (View) this.getParent() : this;
			this.mediaController.setAnchorView(anchorView);
			this.mediaController.setEnabled(this.prepared);
		}
	}

	/**
	 * Requires a non-null mediaController; each of its three callers checks that first.
	 */
	private void toggleController() {
		if (this.mediaController.isShowing()) {
			this.mediaController.hide();
		} else {
			this.mediaController.show();
		}

	}

	public final int getVideoWidth() {
		return this.videoWidth;
	}

	public final int getVideoHeight() {
		return this.videoHeight;
	}

	/**
	 * Releases the player; prepared keeps its value, but the null mediaPlayer makes the guarded
	 * methods treat the view as idle.
	 */
	public final void stopPlayback() {
		if (this.mediaPlayer != null) {
			this.mediaPlayer.stop();
			this.mediaPlayer.reset();
			this.mediaPlayer.release();
			this.mediaPlayer = null;
		}

	}

	public boolean canPause() {
		return true;
	}

	public boolean canSeekBackward() {
		return true;
	}

	public boolean canSeekForward() {
		return true;
	}

	/**
	 * Moves back 30000 ms, clamped at 0: at 45000 ms it seeks to 15000, at 20000 ms to 0. Before
	 * preparation seekWhenPrepared stays as it is, since the position read falls back to that same
	 * field.
	 */
	public final void rewind() {
		try {
			int currentPosition = this.mediaPlayer != null && this.prepared ? this.mediaPlayer.getCurrentPosition() : this.seekWhenPrepared;
			if (this.mediaPlayer != null && this.prepared) {
				int newPosition = currentPosition - 30000;
				if (newPosition <= 0) {
					newPosition = 0;
				}

				this.mediaPlayer.seekTo(newPosition);
				// Also kept in seekWhenPrepared, so a player reopened when the surface returns
				// resumes here; only setVideoURI clears it.
				this.seekWhenPrepared = newPosition;
			} else {
				this.seekWhenPrepared = currentPosition;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Moves ahead 30000 ms with no upper clamp, so near the end the target passes the duration and
	 * MediaPlayer.seekTo decides what happens.
	 */
	public final void fastForward() {
		try {
			int currentPosition = this.mediaPlayer != null && this.prepared ? this.mediaPlayer.getCurrentPosition() : this.seekWhenPrepared;
			if (this.mediaPlayer != null && this.prepared) {
				int newPosition = currentPosition + 30000;
				this.mediaPlayer.seekTo(newPosition);
				this.seekWhenPrepared = newPosition;
			} else {
				this.seekWhenPrepared = currentPosition;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getAudioSessionId() {
		return 0;
	}

	/**
	 * bufferPercent is reset to 0 by openVideo and updated by BufferingUpdateListener.
	 */
	public int getBufferPercentage() {
		if (this.mediaPlayer != null) {
			return this.bufferPercent;
		}
		return 0;
	}

	public int getCurrentPosition() {
		return this.mediaPlayer != null && this.prepared ? this.mediaPlayer.getCurrentPosition() : 0;
	}

	/**
	 * Asks the player after preparation and caches a positive result; 0 or less is fetched again
	 * next call. Without a prepared player it returns -1 and resets the cache.
	 */
	public int getDuration() {
		return this.mediaPlayer != null && this.prepared
				? (this.duration > 0 ? this.duration : (this.duration = this.mediaPlayer.getDuration()))
				: (this.duration = -1);
	}

	public boolean isPlaying() {
		return this.mediaPlayer != null && this.prepared ? this.mediaPlayer.isPlaying() : false;
	}

	/**
	 * Key codes 4, 24, 25, 82, 5 and 6 go straight to the superclass. For other keys, once
	 * prepared with a controller: 79 and 85 toggle play and pause and consume the key, 86 pauses
	 * and shows the controller while playing, and any other key toggles the controller but still
	 * reaches super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyCodeSupported = keyCode != 4 && keyCode != 24 && keyCode != 25 && keyCode != 82 && keyCode != 5
				&& keyCode != 6;
		if (this.prepared && isKeyCodeSupported && this.mediaPlayer != null && this.mediaController != null) {
			if (keyCode != 79 && keyCode != 85) {
				if (keyCode == 86) {
					if (this.mediaPlayer.isPlaying()) {
						this.pause();
						this.mediaController.show();
					} else {
						this.toggleController();
					}
				} else {
					this.toggleController();
				}
			} else {
				if (this.mediaPlayer.isPlaying()) {
					this.pause();
					this.mediaController.show();
				} else {
					this.start();
					this.mediaController.hide();
				}

				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Unless fullScreen is set, one side shrinks to keep the video's aspect ratio: a 1280x720
	 * video measured into 1000x1000 gets height 1000*720/1280 = 562, so 1000x562.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(this.videoWidth, widthMeasureSpec);
		int height = getDefaultSize(this.videoHeight, heightMeasureSpec);
		if (this.videoWidth > 0 && this.videoHeight > 0 && !fullScreen) {
			if (this.videoWidth * height > this.videoHeight * width) {
				height = width * this.videoHeight / this.videoWidth;
			} else if (this.videoWidth * height < this.videoHeight * width) {
				width = height * this.videoWidth / this.videoHeight;
			}
		}

		this.setMeasuredDimension(width, height);
	}

	/**
	 * Returns false, so after the first event of a gesture later ones are not delivered here; each
	 * tap toggles the controller once.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (this.prepared && this.mediaPlayer != null && this.mediaController != null) {
			this.toggleController();
		}

		return false;
	}

	public boolean onTrackballEvent(MotionEvent event) {
		if (this.prepared && this.mediaPlayer != null && this.mediaController != null) {
			this.toggleController();
		}

		return false;
	}

	/**
	 * Clears startOnPrepare even when nothing was playing, cancelling a start requested before
	 * preparation.
	 */
	public void pause() {
		if (this.mediaPlayer != null && this.prepared && this.mediaPlayer.isPlaying()) {
			this.mediaPlayer.pause();
		}

		this.startOnPrepare = false;
	}

	public void seekTo(int msec) {
		if (this.mediaPlayer != null && this.prepared) {
			this.mediaPlayer.seekTo(msec);
		} else {
			this.seekWhenPrepared = msec;
		}

	}

	/**
	 * Only writes the static flag; the new mode shows after the next measure pass.
	 */
	public void setFullScreen(boolean full) {
		fullScreen = full;
	}

	/**
	 * Hides the old controller before the swap; the new one is attached now if a player exists, or
	 * later by openVideo.
	 */
	public void setMediaController(MediaController controller) {
		if (this.mediaController != null) {
			this.mediaController.hide();
		}

		this.mediaController = controller;
		this.attachMediaController();
	}

	public void setMySizeChangeLinstener(SizeChangedCallback sc) {
		this.sizeChangedCallback = sc;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener complitionListener) {
		this.completionListener = complitionListener;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener errorListener) {
		this.errorListener = errorListener;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener preparedListener) {
		this.preparedListener = preparedListener;
	}

	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener seekCompleteListener) {
		this.seekCompleteListener = seekCompleteListener;
	}

	public void setVideoPath(String path) {
		this.setVideoURI(Uri.parse(path));
	}

	/**
	 * The view must already have layout params; the new size applies through setLayoutParams.
	 */
	public void setVideoScale(int width, int height) {
		ViewGroup.LayoutParams lp = this.getLayoutParams();
		lp.height = height;
		lp.width = width;
		this.setLayoutParams(lp);
	}

	/**
	 * Clears pending seek and start from the previous video, so start must follow this call to
	 * take effect; requestLayout lets onMeasure use the new size.
	 */
	public void setVideoURI(Uri uri) {
		this.videoUri = uri;
		this.startOnPrepare = false;
		this.seekWhenPrepared = 0;
		this.openVideo();
		this.requestLayout();
		this.invalidate();
	}

	/**
	 * Before preparation only records the request in startOnPrepare.
	 */
	public void start() {
		if (this.mediaPlayer != null && this.prepared) {
			this.mediaPlayer.start();
			this.startOnPrepare = false;
		} else {
			this.startOnPrepare = true;
		}

	}
}
