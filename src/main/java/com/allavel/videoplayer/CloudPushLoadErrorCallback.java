package com.allavel.videoplayer;

import android.content.Context;

import com.allavel.common.task.ErrorCallback;
import com.allavel.vodapp4tv.R;

final class CloudPushLoadErrorCallback extends ErrorCallback {
  final CloudPushPlayerV4Activity activity;

  CloudPushLoadErrorCallback(CloudPushPlayerV4Activity playerActivity) {
    super();
    activity = playerActivity;
  }

  @Override
  public final void onError(Context context, Exception exception) {
    // The user is told, and the player closes, as when the next episode can't be had.
    exception.printStackTrace();
    activity.showToast(activity.getString(R.string.flvcat_exception_parsefail));
    activity.finish();
  }
}
