package com.selrolor.kserver.player;

import android.media.MediaPlayer;

final class CompletionListener2 implements MediaPlayer.OnCompletionListener {

    final VideoPlayerV4Activity activity;

    CompletionListener2(VideoPlayerV4Activity a) {
        activity = a;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        int max = activity.movieInfos.size();
        // movieIndex is advanced first; while it stays below movieInfos size the player is reset
        // and replayed, and only after that do the branches below pick the next item.
        if (++activity.movieIndex < max) {
            mp.reset();
            activity.resetPlayback();
            return;
        }
        if (activity.errorOccurred) {
            activity.resetPlayback();
        } else if (activity.videoUrl != null) {
            // A non-null videoUrl advances currentJsonIndex; otherwise currentEpisodeIndex advances.
            int index = activity.currentJsonIndex + 1;
            activity.playJsonEpisode(index);
        } else {
            int index = activity.currentEpisodeIndex + 1;
            activity.playEpisode(index);
        }
    }
}
