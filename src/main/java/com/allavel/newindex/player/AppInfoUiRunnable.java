/*
 * Runs on the UI thread and starts the download with the app info that the fetch thread stored on
 * the owner.
 */
package com.allavel.newindex.player;

final class AppInfoUiRunnable implements Runnable {
  final AppInfoFetchThread fetchThread;

  AppInfoUiRunnable(AppInfoFetchThread fetchThread) {
    this.fetchThread = fetchThread;
  }

  public final void run() {
    fetchThread.listener.owner.downloadApp(fetchThread.listener.owner.appInfo);
  }
}
