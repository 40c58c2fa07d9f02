/*
 * Handles the back key on the download dialog in the same way as the cancel button.
 */
package com.allavel.newindex.player;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.allavel.common.AppLog;

final class DownloadKeyListener implements DialogInterface.OnKeyListener {
  final PlayerFragment owner;

  DownloadKeyListener(PlayerFragment fragment) {
    owner = fragment;
  }

  public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
    // Only the back key marks the download false and cancels the dialog.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      owner.downloadStates.put(owner.downloadId, false);
      AppLog.debug(owner.logTag, "downloadThreadID = " + owner.downloadId);
      dialogInterface.cancel();
    }
    // Returns false for every key, so no key is consumed and other keys pass through untouched.
    return false;
  }
}
