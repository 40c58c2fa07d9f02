// Stand-in for Vitamio's VideoView: a SurfaceView that plays its URI with android.media.MediaPlayer
// (Vitamio's decoders can't be had here) and reports through Vitamio's listener interfaces.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView {

	private android.media.MediaPlayer player;
	private MediaPlayer face;
	private SurfaceHolder holder;
	private Uri uri;
	private boolean prepared;
	private boolean startWhenPrepared;
	private long seekWhenPrepared;
	private int bufferPercentage;
	private MediaPlayer.OnPreparedListener onPrepared;
	private MediaPlayer.OnCompletionListener onCompletion;
	private MediaPlayer.OnBufferingUpdateListener onBuffering;
	private MediaPlayer.OnSeekCompleteListener onSeekComplete;
	private MediaPlayer.OnErrorListener onError;

	public VideoView(Context context) {
		super(context);
		init();
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		getHolder().addCallback(new SurfaceHolder.Callback() {
			public void surfaceCreated(SurfaceHolder h) {
				holder = h;
				openVideo();
			}

			public void surfaceChanged(SurfaceHolder h, int format, int w, int hgt) {
			}

			public void surfaceDestroyed(SurfaceHolder h) {
				holder = null;
				release();
			}
		});
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setVideoPath(String path) {
		setVideoURI(Uri.parse(path));
	}

	public void setVideoURI(Uri uri) {
		this.uri = uri;
		seekWhenPrepared = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	private void openVideo() {
		if (uri == null || holder == null) {
			return;
		}
		release();
		try {
			player = new android.media.MediaPlayer();
			face = new MediaPlayer(player);
			prepared = false;
			bufferPercentage = 0;
			player.setOnPreparedListener(mp -> {
				prepared = true;
				if (onPrepared != null) {
					onPrepared.onPrepared(face);
				}
				if (seekWhenPrepared != 0) {
					player.seekTo((int) seekWhenPrepared);
					seekWhenPrepared = 0;
				}
				if (startWhenPrepared) {
					player.start();
					startWhenPrepared = false;
				}
			});
			player.setOnCompletionListener(mp -> {
				if (onCompletion != null) {
					onCompletion.onCompletion(face);
				}
			});
			player.setOnBufferingUpdateListener((mp, percent) -> {
				bufferPercentage = percent;
				if (onBuffering != null) {
					onBuffering.onBufferingUpdate(face, percent);
				}
			});
			player.setOnSeekCompleteListener(mp -> {
				if (onSeekComplete != null) {
					onSeekComplete.onSeekComplete(face);
				}
			});
			player.setOnErrorListener((mp, what, extra) -> onError == null || onError.onError(face, what, extra));
			player.setDataSource(getContext(), uri);
			player.setDisplay(holder);
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			if (onError != null) {
				onError.onError(face, 1, 0);
			}
		}
	}

	private void release() {
		if (player != null) {
			player.reset();
			player.release();
			player = null;
			prepared = false;
		}
	}

	public void start() {
		if (player != null && prepared) {
			player.start();
			startWhenPrepared = false;
		} else {
			startWhenPrepared = true;
		}
	}

	public void pause() {
		if (player != null && prepared && player.isPlaying()) {
			player.pause();
		}
		startWhenPrepared = false;
	}

	public void stopPlayback() {
		release();
		startWhenPrepared = false;
	}

	public void seekTo(long msec) {
		if (player != null && prepared) {
			player.seekTo((int) msec);
		} else {
			seekWhenPrepared = msec;
		}
	}

	public boolean isPlaying() {
		return player != null && prepared && player.isPlaying();
	}

	public long getDuration() {
		return player != null && prepared ? player.getDuration() : -1;
	}

	public long getCurrentPosition() {
		return player != null && prepared ? player.getCurrentPosition() : 0;
	}

	public int getVideoWidth() {
		return player != null ? player.getVideoWidth() : 0;
	}

	public int getVideoHeight() {
		return player != null ? player.getVideoHeight() : 0;
	}

	public int getBufferPercentage() {
		return player != null ? bufferPercentage : 0;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPrepared = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		onCompletion = l;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		onBuffering = l;
	}

	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
		onSeekComplete = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		onError = l;
	}
}
