/*
 * MediaPlayer error listener: with errorOccurred already set it resets playback and returns true,
 * otherwise it posts ErrorDialogTask with the what code.
 */
package com.selrolor.kserver.player;

import android.media.MediaPlayer;

final class ErrorListener2 implements MediaPlayer.OnErrorListener {

    final VideoPlayerV4Activity activity;

    ErrorListener2(VideoPlayerV4Activity a) {
        activity = a;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (activity.errorOccurred) {
            activity.resetPlayback();
            return true;
        } else {
            activity.runOnUiThread(new ErrorDialogTask(this, what));
            // Returning false means the error was not handled, so MediaPlayer goes on to call its
            // completion listener.
            return false;
        }
    }
}
