/*
 * Starts playback with the URL that the play URL task stored under "realUrl".
 */
package com.allavel.newindex.player;

import android.content.Context;
import android.net.Uri;

import com.allavel.common.AppLog;
import com.allavel.common.task.SuccessCallback;

import java.util.Map;

final class RealUrlCallback extends SuccessCallback {
  final PlayerFragment owner;
  final int position = 0;

  RealUrlCallback(PlayerFragment fragment) {
    owner = fragment;
  }

  @Override
  public final void onSuccess(Context ctx, Map<String, Object> params) {
    String realUrl = (String) params.get("realUrl");
    // A null or blank URL is ignored, and playback starts only while the owner is active.
    if ((realUrl != null) && (realUrl.trim().length() != 0)) {
      AppLog.debug(owner.logTag, "loading real url call back " + realUrl);
      if (owner.isActive) {
        owner.videoView.setVideoURI(Uri.parse(realUrl));
        owner.videoView.start();
      }
    }
  }
}
