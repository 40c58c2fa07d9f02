/*
 * Loads app info on a worker thread into the owner's appInfo field. It posts the download to the
 * UI thread only when a value came back; on null nothing follows.
 */
package com.allavel.newindex.player;

import com.allavel.common.epg.EpgQueryHelper;

final class AppInfoFetchThread extends Thread {
  final DownloadClickListener listener;

  AppInfoFetchThread(DownloadClickListener listener) {
    this.listener = listener;
  }

  public final void run() {
    listener.owner.appInfo = EpgQueryHelper.getAppInfo(listener.owner.getActivity());
    if (listener.owner.appInfo != null)
      listener.owner.getActivity().runOnUiThread(new AppInfoUiRunnable(this));
  }
}
