/*
 * Handler for the player activity: HIDE_CONTROLLER hides the controller, SHOW_TOAST shows msg.obj
 * as a long toast, and UPDATE_PROGRESS refreshes the seek bar and time texts. UPDATE_PROGRESS
 * reposts itself every 200 ms, so the refresh keeps running until its messages are removed, as
 * SeekBarListener does when a drag starts. Listeners check hasMessages before sending it, to avoid
 * a second chain.
 */
package com.selrolor.kserver.player;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class PlayerHandler extends Handler {

    final VideoPlayerV4Activity activity;

    PlayerHandler(VideoPlayerV4Activity a) {
        // The no-argument Handler constructor binds to the looper of the constructing thread.
        super();
        activity = a;
    }

    /**
     * refresh the seekbar and the time texts
     */
    static final int UPDATE_PROGRESS = 0;

    /**
     * hide the controller
     */
    static final int HIDE_CONTROLLER = 1;

    /**
     * show the message in obj as a toast
     */
    static final int SHOW_TOAST = 9;

    @Override
    @SuppressLint("NewApi")
    public void handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
        case HIDE_CONTROLLER:
            activity.hideController();
            break;
        case UPDATE_PROGRESS:
            // Once the video plays, a visible loading layout is hidden and the status text
            // cleared.
            if (activity.videoView.isPlaying()
                    && activity.loadingLayout.getVisibility() == View.VISIBLE) {
                activity.loadingLayout.setVisibility(View.GONE);
                activity.statusText.setText("");
            }
            if (!activity.errorOccurred) {
                int currentPos = activity.videoView.getCurrentPosition();
                activity.seekBar.setProgress(currentPos);
                // Buffer percentage is scaled to the seek bar range: 40 percent with a max of
                // 600000 gives 240000.
                if (activity.seekActive) {
                    int secondaryPos = activity.videoView.getBufferPercentage();
                    activity.seekBar
                            .setSecondaryProgress(secondaryPos
                                    * activity.seekBar.getMax() / 100);
                } else {
                    activity.seekBar.setSecondaryProgress(0);
                }
                // Milliseconds become hh:mm:ss, e.g. 3725000 gives 3725 s, 62 min, 1 h, shown as
                // 01:02:05.
                int seconds = currentPos / 1000;
                int minutes = seconds / 60;
                int hours = minutes / 60;
                seconds = seconds % 60;
                minutes = minutes % 60;
                String hasPlayedText = String.format("%02d:%02d:%02d", hours,
                        minutes, seconds);
                activity.hasPlayedText.setText(hasPlayedText);
                int maxDuration = activity.seekBar.getMax();
                // A max of zero or less is replaced by the video view's duration, which is also
                // written into the duration text.
                if (maxDuration <= 0) {
                    int duration = activity.videoView.getDuration();
                    activity.seekBar.setMax(duration);
                    seconds = duration / 1000;
                    minutes = seconds / 60;
                    hours = minutes / 60;
                    seconds = seconds % 60;
                    minutes = minutes % 60;
                    String durationText = String.format("%02d:%02d:%02d",
                            hours, minutes, seconds);
                    activity.durationText.setText(durationText);
                }
            }
            // Reposted even while errorOccurred is set, so the loop keeps running after an error.
            sendEmptyMessageDelayed(UPDATE_PROGRESS, 200L);
            break;
        case SHOW_TOAST:
            String message = (String) msg.obj;
            Toast.makeText(activity.getApplication(), message,
                    Toast.LENGTH_LONG).show();
            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }
}
