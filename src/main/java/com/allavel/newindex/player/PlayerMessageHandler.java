/*
 * Dispatches the player's control messages on the handler's thread. Code 444 polls every 200 ms to
 * show the overlay while the video is not playing. Code 11 signals that resources have loaded, 120
 * loads the play URL, 100 starts the play list, and -100 shows a failure toast.
 */
package com.allavel.newindex.player;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class PlayerMessageHandler extends Handler {
  final PlayerFragment owner;

  PlayerMessageHandler(PlayerFragment fragment) {
    owner = fragment;
  }

  public final void handleMessage(Message message) {
    super.handleMessage(message);
    switch (message.what) {
    case 0:
    case 1:
    case 2:
    case 3:
    case 4:
    case 5:
    case 6:
    case 7:
    case 8:
    case 9:
    case 10:
    default:
      return;
    // This code posts itself again each time, so the poll keeps running for as long as messages
    // are processed.
    case 444:
      if (owner.overlayView != null) {
        if (owner.videoView.isPlaying()) {
          owner.overlayView.setVisibility(View.GONE);
        }
        else {
          owner.overlayView.setVisibility(View.VISIBLE);
        }
      }
      sendEmptyMessageDelayed(444, 200);
      return;
    case 11:
      owner.onResourceLoaded();
      return;
    case 120:
      owner.loadPlayUrl();
      return;
    case 100:
      owner.startPlaylist();
      return;
    // Code -100 is the only case that leaves the switch, and it reaches the toast below, shown
    // with long duration.
    case -100:
    }
    Toast.makeText(owner.getActivity(), "应用获取失败,请重试!", 1).show();
  }
}
