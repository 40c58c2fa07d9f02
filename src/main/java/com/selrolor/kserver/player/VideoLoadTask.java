/*
 * Runnable that shows the loading layout with a status message and the given title, then stops
 * current playback and starts the new URI on the video view.
 */
package com.selrolor.kserver.player;

import android.net.Uri;
import android.view.View;

final class VideoLoadTask implements Runnable {

    final String title;

    final String videoUri;

    final CommandServer server;

    VideoLoadTask(CommandServer server, String title, String videoUri) {
        this.server = server;
        this.title = title;
        this.videoUri = videoUri;
    }

    @Override
    public void run() {
        server.activity.getLoadingLayout().setVisibility(View.VISIBLE);
        server.activity.getStatusText().setText("正在接收视频，请稍候...");
        server.activity.getSubjectText().setText(title);
        // Stopping first drops the previous media before the new URI is set.
        server.videoView.stopPlayback();
        server.videoView.setVideoURI(Uri.parse(videoUri));
        server.videoView.start();
    }
}
