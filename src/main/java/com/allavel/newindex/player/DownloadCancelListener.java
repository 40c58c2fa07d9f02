/*
 * Handles the cancel button of the download dialog by marking the owner's current download id as
 * false in the state map and then cancelling the dialog.
 */
package com.allavel.newindex.player;

import android.content.DialogInterface;

import com.allavel.common.AppLog;

final class DownloadCancelListener implements DialogInterface.OnClickListener {
  final PlayerFragment owner;

  DownloadCancelListener(PlayerFragment fragment) {
    owner = fragment;
  }

  public final void onClick(DialogInterface dialog, int which) {
    owner.downloadStates.put(owner.downloadId, false);
    AppLog.debug(owner.logTag, "downloadThreadID = " + owner.downloadId);
    dialog.cancel();
  }
}
