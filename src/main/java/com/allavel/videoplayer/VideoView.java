package com.allavel.videoplayer;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;

import com.allavel.common.AppLog;

import java.io.IOException;

/**
 * The players' video surface: a SurfaceView that plays one URI with android.media.MediaPlayer.
 * Its player callbacks are the VideoView*Listener classes of this package; a seek or start asked
 * before the player is prepared is kept and applied once it is.
 */
public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl {

	/** Told when the video size changes. */
	public interface ViewControllerListener {
		void onPlaybackChanged();
	}

	/** Step of seekForward/seekBackward in ms. */
	private static final int SEEK_STEP = 30000;

	String logTag = "VideoView";
	Context context;
	int bufferPercentage;
	int videoWidth;
	int videoHeight;
	int surfaceWidth;
	int surfaceHeight;
	int seekWhenPrepared;
	boolean isPrepared;
	boolean startWhenPrepared;
	MediaController mediaController;
	MediaPlayer mediaPlayer = null;
	SurfaceHolder surfaceHolder = null;
	MediaPlayer.OnCompletionListener onCompletionListener;
	MediaPlayer.OnErrorListener onErrorListener;
	MediaPlayer.OnPreparedListener onPreparedListener;
	MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
	ViewControllerListener controllerListener;
	private boolean fullScreen = false;
	private Uri videoUri;

	private final MediaPlayer.OnPreparedListener preparedListener = new VideoViewPreparedListener(this);
	private final MediaPlayer.OnVideoSizeChangedListener sizeChangedListener = new VideoViewSizeChangedListener(this);
	private final MediaPlayer.OnCompletionListener completionListener = new VideoViewCompletionListener(this);
	private final MediaPlayer.OnErrorListener errorListener = new VideoViewErrorListener(this);
	private final MediaPlayer.OnBufferingUpdateListener bufferingListener = new VideoViewBufferingListener(this);
	private final MediaPlayer.OnSeekCompleteListener seekCompleteListener = new VideoViewSeekCompleteListener(this);
	private final SurfaceHolder.Callback surfaceCallback = new VideoViewSurfaceCallback(this);

	public VideoView(Context context) {
		super(context);
		init(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		videoWidth = 0;
		videoHeight = 0;
		getHolder().addCallback(surfaceCallback);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	}

	static void access$4300(VideoView view) {
		view.isPrepared = true;
	}

	static void access$5100(VideoView view) {
		view.seekWhenPrepared = 0;
	}

	static void access$5200(VideoView view) {
		view.startWhenPrepared = false;
	}

	static void access$5900(VideoView view) {
		view.mediaPlayer = null;
	}

	/** Opens the player on the URI once both the URI and the surface are there. */
	final void openVideo() {
		if (videoUri == null || surfaceHolder == null) {
			return;
		}
		// asks the music service to pause while a video plays
		Intent intent = new Intent("com.android.music.musicservicecommand");
		intent.putExtra("command", "pause");
		context.sendBroadcast(intent);
		release();
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.setOnVideoSizeChangedListener(sizeChangedListener);
			mediaPlayer.setOnCompletionListener(completionListener);
			mediaPlayer.setOnErrorListener(errorListener);
			mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
			mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
			isPrepared = false;
			bufferPercentage = 0;
			mediaPlayer.setDataSource(context, videoUri);
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			mediaPlayer.prepareAsync();
			attachMediaController();
		} catch (IOException | IllegalArgumentException | IllegalStateException e) {
			AppLog.warn(logTag, "Unable to open content: " + videoUri);
			errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	private void release() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private void attachMediaController() {
		if (mediaPlayer != null && mediaController != null) {
			mediaController.setMediaPlayer(this);
			View anchor = getParent() instanceof View ? (View) getParent() : this;
			mediaController.setAnchorView(anchor);
			mediaController.setEnabled(isPrepared);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		if (videoWidth > 0 && videoHeight > 0 && !fullScreen) {
			if (videoWidth * height > videoHeight * width) {
				height = width * videoHeight / videoWidth;
			} else if (videoWidth * height < videoHeight * width) {
				width = height * videoWidth / videoHeight;
			}
		}
		setMeasuredDimension(width, height);
	}

	public void setVideoPath(String path) {
		setVideoURI(Uri.parse(path));
	}

	public void setVideoURI(Uri uri) {
		videoUri = uri;
		startWhenPrepared = false;
		seekWhenPrepared = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	public void stopPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		isPrepared = false;
		startWhenPrepared = false;
	}

	/** The same as stopPlayback. */
	public void stopVideo() {
		stopPlayback();
	}

	public void setMediaController(MediaController controller) {
		if (mediaController != null) {
			mediaController.hide();
		}
		mediaController = controller;
		attachMediaController();
	}

	public void setMySizeChangeLinstener(ViewControllerListener listener) {
		controllerListener = listener;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPreparedListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		onCompletionListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		onErrorListener = l;
	}

	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
		onSeekCompleteListener = l;
	}

	/** Full screen stretches the picture over the view; otherwise it keeps its aspect. */
	public void setFullScreen(boolean full) {
		fullScreen = full;
	}

	public void setVideoScale(int width, int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = width;
		lp.height = height;
		setLayoutParams(lp);
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	@Override
	public void start() {
		if (mediaPlayer != null && isPrepared) {
			mediaPlayer.start();
			startWhenPrepared = false;
		} else {
			startWhenPrepared = true;
		}
	}

	@Override
	public void pause() {
		if (mediaPlayer != null && isPrepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		startWhenPrepared = false;
	}

	@Override
	public int getDuration() {
		return mediaPlayer != null && isPrepared ? mediaPlayer.getDuration() : -1;
	}

	@Override
	public int getCurrentPosition() {
		return mediaPlayer != null && isPrepared ? mediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public void seekTo(int msec) {
		if (mediaPlayer != null && isPrepared) {
			mediaPlayer.seekTo(msec);
		} else {
			seekWhenPrepared = msec;
		}
	}

	/** Moves 30 s on, up to the end. */
	public void seekForward() {
		int target = getCurrentPosition() + SEEK_STEP;
		int duration = getDuration();
		seekTo(duration > 0 && target > duration ? duration : target);
	}

	/** Moves 30 s back, down to the start. */
	public void seekBackward() {
		seekTo(Math.max(0, getCurrentPosition() - SEEK_STEP));
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer != null && isPrepared && mediaPlayer.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		return mediaPlayer != null ? bufferPercentage : 0;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
	}
}
