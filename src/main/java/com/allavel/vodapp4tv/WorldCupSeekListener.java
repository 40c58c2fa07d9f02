/*
 * After a seek completes, it restarts the progress tick if none is queued and, while playing,
 * schedules the controllers to hide.
 */
package com.allavel.vodapp4tv;

import android.media.MediaPlayer;

import com.allavel.common.LogUtils;

final class WorldCupSeekListener implements MediaPlayer.OnSeekCompleteListener {
    final WorldCupActivity activity;

    WorldCupSeekListener(WorldCupActivity worldCupActivity) {
        super();
        activity = worldCupActivity;
    }

    public final void onSeekComplete(MediaPlayer mp) {
        LogUtils.debug("WorldCupActivity", "setOnSeekCompleteListener--");
        // Checking hasMessages(0) keeps a second 200 ms tick chain from starting in
        // WorldCupHandler2.
        if (!activity.handler.hasMessages(0)) {
        	activity.handler.sendEmptyMessage(0);
        }
        if (activity.playing) {
        	activity.scheduleHide();
        }
    }
}
