package com.allavel.videoplayer;

import android.content.Context;

import com.allavel.common.task.ErrorCallback;

final class CloudPushLoadErrorCallback extends ErrorCallback {
  final CloudPushPlayerV4Activity activity;

  CloudPushLoadErrorCallback(CloudPushPlayerV4Activity playerActivity) {
    super();
    activity = playerActivity;
  }

  @Override
  public final void onError(Context context, Exception exception) {
    // Load failures are only printed; the user sees no message.
    exception.printStackTrace();
  }
}
