/*
 * Focus listener that asks the activity to schedule hiding the controller whenever its view's
 * focus changes.
 */
package com.selrolor.kserver.player;

import android.view.View;

final class FocusChangeListener4 implements View.OnFocusChangeListener {

    final VideoPlayerV4Activity activity;

    FocusChangeListener4(VideoPlayerV4Activity a) {
        activity = a;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.scheduleHideController();
    }
}
