/*
 * Loads the shared channel resource once, on a background thread. When a load gives a non-null
 * result, it records the load time on the owner and sends message 11 to the owner's handler.
 */
package com.allavel.newindex.player;

import android.content.Context;
import android.os.Message;

import com.allavel.common.RemoteDataLoader;
import com.allavel.vodapp4tv.AppConfig;

final class ResourceLoadThread extends Thread {
  final PlayerFragment owner;
  final Context context;
  final boolean forceReload = false;

  ResourceLoadThread(PlayerFragment fragment, Context context) {
    owner = fragment;
    this.context = context;
  }

  public final void run() {
    // With a null context, nothing is loaded and no message is sent.
    if (context != null) {
      if (forceReload) {
        PlayerFragment.resource = RemoteDataLoader.load(context, AppConfig.newIndexTvChannelUrl);
        owner.lastLoadTime = System.currentTimeMillis();
      }
      else {
        // The resource is static and shared by every fragment, so once one load has succeeded,
        // later threads return without reloading or notifying.
        if (PlayerFragment.resource != null) {
          return;
        }
        PlayerFragment.resource = RemoteDataLoader.load(context, AppConfig.newIndexTvChannelUrl);
        owner.lastLoadTime = System.currentTimeMillis();
      }
      // A failed load leaves the resource null, so no message is sent and the next thread tries
      // again.
      if (PlayerFragment.resource != null) {
        Message message = owner.handler.obtainMessage();
        message.what = 11;
        message.sendToTarget();
      }
    }
  }
}
