/*
 * Re-applies the activity's video scale whenever the video view reports a playback change: scale 0
 * when fullScreen is set, otherwise scale 1.
 */
package com.allavel.videoplayer;

final class CloudPushControllerListener implements VideoView.ViewControllerListener{
    final CloudPushPlayerV4Activity activity;

    CloudPushControllerListener(CloudPushPlayerV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlaybackChanged() {
        if(activity.fullScreen) {
            activity.setVideoScale(0);
        } else {
            activity.setVideoScale(1);
        }
    }
}
