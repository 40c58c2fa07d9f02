package com.selrolor.kserver.player;

import android.widget.Toast;

final class FinishPlaybackTask implements Runnable {

    final CommandServer server;

    FinishPlaybackTask(CommandServer server) {
        this.server = server;
    }

    @Override
    public void run() {
        server.videoView.stopPlayback();
        // The position is read after stopping, and the toast shows only if it had reached the
        // duration.
        if (server.videoView.getCurrentPosition() >= server.videoView.getDuration()) {
            Toast.makeText(server.activity, "播放完毕", Toast.LENGTH_LONG).show();
        }
        server.activity.finish();
    }
}
