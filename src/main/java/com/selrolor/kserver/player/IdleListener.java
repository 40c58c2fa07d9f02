/*
 * Idle handler that runs once when the queue goes idle, shows the controller if both layouts exist
 * and queues HIDE_CONTROLLER five seconds later.
 */
package com.selrolor.kserver.player;

import android.os.MessageQueue;

final class IdleListener implements MessageQueue.IdleHandler {

    final VideoPlayerV4Activity activity;

    IdleListener(VideoPlayerV4Activity a) {
        activity = a;
    }

    @Override
    public boolean queueIdle() {
        if (activity.controllerLayout != null
                && activity.headLayout != null) {
            activity.showController();
        }
        // The hide is queued even when the layouts are null.
        activity.handler.sendEmptyMessageDelayed(
                PlayerHandler.HIDE_CONTROLLER,
                5000L);
        // remove this idle handler after one run
        return false;
    }
}
