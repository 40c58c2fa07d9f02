/*
 * Gesture callbacks for the player: a double tap switches screen mode, a single tap is consumed,
 * and a long press does nothing.
 */
package com.selrolor.kserver.player;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureListener extends GestureDetector.SimpleOnGestureListener {

    final VideoPlayerV4Activity activity;

    GestureListener(VideoPlayerV4Activity a) {
        super();
        this.activity = a;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // flipping the fullscreen mode
        if (activity.isFullScreen) {
            VideoPlayerV4Activity.switchScreenMode(activity, 1);
        } else {
            VideoPlayerV4Activity.switchScreenMode(activity, 0);
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // handled the event, no need to dispatch to the default handler
        return true;
    }
}
