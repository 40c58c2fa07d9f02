/*
 * Supplies the error callback for the play URL lookup, and this callback only prints the stack
 * trace of the error.
 */
package com.allavel.newindex.player;

import android.content.Context;

import com.allavel.common.task.ErrorCallback;

final class PlayUrlErrorCallback extends ErrorCallback {
  final PlayerFragment owner;

  PlayUrlErrorCallback(PlayerFragment fragment) {
    owner = fragment;
  }

  @Override
  public final void onError(Context ctx, Exception error) {
    error.printStackTrace();
  }
}
