/*
 * Gesture handling for the video area: a double tap toggles fullscreen, while a long press and a
 * confirmed single tap are only logged.
 */
package com.allavel.vodapp4tv;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.allavel.common.LogUtils;

final class WorldCupGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WorldCupActivity activity;
    
    WorldCupGestureListener(WorldCupActivity worldCupActivity) {
        super();
        activity = worldCupActivity;
    }

    public final boolean onDoubleTap(MotionEvent e) {
        LogUtils.info("WorldCupActivity", "onDoubleTap");
        activity.toggleFullscreen();
        // Returning true marks the double tap as consumed.
        return true;
    }

    public final void onLongPress(MotionEvent e) {
        LogUtils.info("WorldCupActivity", "onLongPress");
    }

    public final boolean onSingleTapConfirmed(MotionEvent e) {
        LogUtils.info("WorldCupActivity", "onSingleTapConfirmed");
        // Returns true so a confirmed single tap counts as handled even though it only logs.
        return true;
    }
}
