/*
 * On a player error it logs, shows a "播放出错" toast and moves on to the next item through playNext.
 */
package com.allavel.vodapp4tv;

import android.media.MediaPlayer;

import com.allavel.common.LogUtils;

final class WorldCupErrorListener implements MediaPlayer.OnErrorListener {
    final WorldCupActivity activity;
    
    WorldCupErrorListener(WorldCupActivity worldCupActivity) {
        super();
        activity = worldCupActivity;
    }

    public final boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtils.debug("WorldCupActivity", "setOnErrorListener--");
        activity.showToast("播放出错");
        activity.playNext();
        // Returning false tells MediaPlayer the error was not handled, so it also calls its
        // completion listener.
        return false;
    }
}
