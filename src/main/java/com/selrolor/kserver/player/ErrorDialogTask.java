/*
 * Runnable that ErrorListener2 posts to the UI thread; it hides the loading layout and stops
 * playback for a player error code.
 */
package com.selrolor.kserver.player;

import android.view.View;

final class ErrorDialogTask implements Runnable {

    final ErrorListener2 outerListener;

    final int errorCode;

    ErrorDialogTask(ErrorListener2 l, int code) {
        outerListener = l;
        errorCode = code;
    }

    @Override
    public void run() {
        outerListener.activity.loadingLayout.setVisibility(View.GONE);
        outerListener.activity.videoView.stopPlayback();
        // Code -38 stops there; every other code sets preparing, shows a toast and finishes the
        // activity.
        switch (errorCode) {
        case -38:
            // ignore case
            break;
        default:
            outerListener.activity.preparing = true;
            outerListener.activity.showToastMessage("无法播放该视频，请选择观看其他视频");
            outerListener.activity.finish();
            break;
        }
    }
}
