/*
 * Refreshes the file list whenever a refresh is pending; exceptions are logged, and it returns
 * false so the Handler's own handleMessage still runs.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;

final class FileManagerMessageCallback implements Handler.Callback {

    private final FileManagerActivity activity;


    FileManagerMessageCallback(FileManagerActivity activity) {
        this.activity = activity;
    }

    public final boolean handleMessage(Message msg) {
        try {
            if (activity.pendingRefresh) activity.refreshList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
