/*
 * On each video size change it reapplies the current screen mode: full screen passes 0 and
 * windowed passes 1, as PreparedListener2 does.
 */
package com.selrolor.kserver.player;

final class VideoViewCallback implements VideoView.SizeChangedCallback {

    final VideoPlayerV4Activity activity;

    VideoViewCallback(VideoPlayerV4Activity a) {
        activity = a;
    }

    @Override
    public void onSizeChanged() {
        if (activity.isFullScreen) {
            VideoPlayerV4Activity.switchScreenMode(activity, 0);
        } else {
            VideoPlayerV4Activity.switchScreenMode(activity, 1);
        }
    }
}
