/*
 * Lists the files under a path on a background thread and posts the list to the activity's handler
 * under the caller's what code, so one thread class serves several kinds of request.
 */
package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.file.FileUtils;

import java.io.File;
import java.util.List;

final class FileListThread extends Thread {

    private final FileManagerActivity activity;

    private final String path;

    private final int what;


    FileListThread(FileManagerActivity activity, String path, int what) {
        this.activity = activity;
        this.path = path;
        this.what = what;
    }

    public final void run() {
        super.run();
        List<File> fileList = FileUtils.listFiles(path);
        Message msg = Message.obtain(activity.handler);
        msg.what = this.what;
        msg.obj = fileList;
        msg.sendToTarget();
    }
}
