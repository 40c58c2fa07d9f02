/*
 * Runs one APK download off the UI thread. It builds a target path and records this thread's id as
 * an active download in the owner's state map, then passes the URL, path and id to the owner. Any
 * exception reports a failure to the owner.
 */
package com.allavel.newindex.player;

import com.allavel.common.UserPrefs;
import com.allavel.common.AppLog;
import com.allavel.common.model.AppInfo;
import com.allavel.vodapp4tv.R;

import java.io.File;

final class ApkDownloadThread extends Thread {
  final PlayerFragment owner;
  final AppInfo appInfo;

  ApkDownloadThread(PlayerFragment fragment, AppInfo appInfo) {
    owner = fragment;
    this.appInfo = appInfo;
  }

  public final void run() {
    try {
      // The resource string is appended directly to the parent directory, and the file name is
      // appended directly to the result, so any path separator must come from that string.
      String apkFileDir = new File(UserPrefs.getStoragePath()).getParent() + owner.getResources().getString(
              R.string.ksfamily_downloadDir);
      File file = new File(apkFileDir);
      if (!file.exists()) {
        file.mkdirs();
      }
      String apkFilePath = apkFileDir + appInfo.getName() + ".apk";
      AppLog.info(owner.logTag, "downloadAPK start");

      // The entry is keyed by this thread's id, and the cancel listener and the back-key listener
      // set the owner's downloadId entry to false.
      owner.downloadStates.put(getId(), true);
      owner.downloadApk(appInfo.getDownloadUrl(), apkFilePath, getId());
    }
    catch (Exception localException) {
      owner.onDownloadFailed();
    }
  }
}
