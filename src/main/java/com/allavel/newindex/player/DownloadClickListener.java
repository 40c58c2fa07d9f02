/*
 * Handles the download button: it uses cached app info when present, or starts a background fetch
 * that later triggers the download.
 */
package com.allavel.newindex.player;

import android.content.DialogInterface;

final class DownloadClickListener implements DialogInterface.OnClickListener {
  final PlayerFragment owner;

  DownloadClickListener(PlayerFragment fragment) {
    owner = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    if (owner.appInfo == null) {
      new AppInfoFetchThread(this).start();
    }
    else
      owner.downloadApp(owner.appInfo);
  }
}
