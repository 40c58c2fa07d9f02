/*
 * Checks the cloud for favorite updates, at most about once every ten minutes, and posts the
 * parsed result to the receiver's handler as message 0.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.os.Message;

import com.allavel.common.AppLog;
import com.allavel.common.UserPrefs;
import com.allavel.common.cloud.CloudApi;

final class FavoriteUpdateCheckThread extends Thread {

    private final FavoriteUpdateReceiver receiver;

    private final Context context;


    FavoriteUpdateCheckThread(FavoriteUpdateReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    public final void run() {
        super.run();
        boolean update = true;
        String activeStr = UserPrefs.getString(context, FavoriteUpdateReceiver.PREF_NAME, FavoriteUpdateReceiver.PREF_NAME);
        if (activeStr != null && activeStr.trim().length() > 0) {
            // 距上次检查不足10分钟时不再检查
            update = System.currentTimeMillis() / 1000l / 60l - Long.parseLong(activeStr) / 1000l / 60l > 10l;
            AppLog.debug(receiver.TAG, activeStr + "," + (System.currentTimeMillis() / 1000l / 60l - Long.parseLong(activeStr) / 1000l / 60l));
        }
        if (update) {
            String result = CloudApi.fetchFavoriteUpdates(context);
            // The time is saved in milliseconds before the reply is checked, so an empty reply
            // still starts a new ten-minute wait.
            UserPrefs.putString(context, FavoriteUpdateReceiver.PREF_NAME, FavoriteUpdateReceiver.PREF_NAME, String.valueOf(System.currentTimeMillis()));
            if ((result == null) || (result.trim().length() == 0))
                return;
            FavoriteUpdateReceiver.UpdateResult ur = receiver.parse(result);
            Message msg = receiver.handler.obtainMessage();
            msg.obj = ur;
            msg.what = 0;
            msg.sendToTarget();
        }
    }
}
