package com.allavel.videoplayer;

final class CloudPushControllerListener implements VideoView.ViewControllerListener{
    final CloudPushPlayerV4Activity activity;

    CloudPushControllerListener(CloudPushPlayerV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlaybackChanged() {
        // Passes 0 in full-screen mode and 1 otherwise, on every playback change.
        if(activity.fullScreen) {
            CloudPushPlayerV4Activity.access$5000(activity, 0);
        } else {
            CloudPushPlayerV4Activity.access$5000(activity, 1);
        }
    }
}
