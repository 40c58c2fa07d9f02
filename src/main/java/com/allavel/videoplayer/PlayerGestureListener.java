package com.allavel.videoplayer;

import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Touches on a player: a tap shows the controller; in the soft-decode player a drag from the
 * left edge (40 px) sets the volume, from the right edge (30 px) the brightness.
 */
final class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
	final VideoPlayerSWActivity activity;
	final VideoPlayer4AliActivity aliActivity;

	PlayerGestureListener(VideoPlayerSWActivity activity) {
		this.activity = activity;
		this.aliActivity = null;
	}

	PlayerGestureListener(VideoPlayer4AliActivity activity) {
		this.activity = null;
		this.aliActivity = activity;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (activity != null) {
			activity.showController();
			activity.scheduleControllerHide();
		} else {
			aliActivity.showController();
			aliActivity.scheduleHideController();
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// The down event can be null when the gesture started outside this view.
		if (e1 == null || activity == null) {
			return false;
		}
		// The screen in landscape: the width is the larger side.
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		int width = Math.max(metrics.widthPixels, metrics.heightPixels);
		int height = Math.min(metrics.widthPixels, metrics.heightPixels);
		if (e1.getX() < 40) {
			VideoPlayerSWActivity.changeVolume(activity, (e1.getY() - e2.getY()) / height);
			activity.gestureHandler.removeMessages(0);
			activity.gestureHandler.sendEmptyMessageDelayed(0, 1000);
		} else if (e1.getX() > width - 30) {
			VideoPlayerSWActivity.adjustBrightness(activity, (e1.getY() - e2.getY()) / height);
			activity.gestureHandler.removeMessages(0);
			activity.gestureHandler.sendEmptyMessageDelayed(0, 1000);
		}
		return true;
	}
}
