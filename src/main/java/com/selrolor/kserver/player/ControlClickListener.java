/*
 * Click listener that fast-forwards the video view, makes sure a progress refresh is queued, then
 * schedules hiding the controller.
 */
package com.selrolor.kserver.player;

import android.view.View;

final class ControlClickListener implements View.OnClickListener {

    final VideoPlayerV4Activity activity;

    ControlClickListener(VideoPlayerV4Activity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.videoView.fastForward();
        // The check avoids queuing a second UPDATE_PROGRESS, since each one reposts itself every
        // 200 ms.
        if (!activity.handler
                .hasMessages(PlayerHandler.UPDATE_PROGRESS)) {
            activity.handler
                    .sendEmptyMessage(PlayerHandler.UPDATE_PROGRESS);
        }
        activity.scheduleHideController();
    }
}
