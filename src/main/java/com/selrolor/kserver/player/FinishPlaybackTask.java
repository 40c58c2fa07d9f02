package com.selrolor.kserver.player;

import android.widget.Toast;

final class FinishPlaybackTask implements Runnable {

    final CommandServer server;

    FinishPlaybackTask(CommandServer server) {
        this.server = server;
    }

    @Override
    public void run() {
        // The position is read before stopping, and the toast shows only if it had reached a
        // known duration.
        int duration = server.videoView.getDuration();
        boolean finished = duration > 0 && server.videoView.getCurrentPosition() >= duration;
        server.videoView.stopPlayback();
        if (finished) {
            Toast.makeText(server.activity, "播放完毕", Toast.LENGTH_LONG).show();
        }
        server.activity.finish();
    }
}
