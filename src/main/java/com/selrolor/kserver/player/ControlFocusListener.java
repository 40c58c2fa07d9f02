/*
 * Focus listener that asks the activity to schedule hiding its controller on every focus gain or
 * loss.
 */
package com.selrolor.kserver.player;

import android.view.View;

final class ControlFocusListener implements View.OnFocusChangeListener {

    final VideoPlayerV4Activity activity;

    ControlFocusListener(VideoPlayerV4Activity a) {
        activity = a;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.scheduleHideController();
    }
}
