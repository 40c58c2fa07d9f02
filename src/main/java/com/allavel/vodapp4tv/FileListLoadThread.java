/*
 * Builds the top-level list of storage locations on a worker thread. It posts the list to the
 * activity's handler as message code 3, which fills the file list without breadcrumbs.
 */
package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.util.FileListUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class FileListLoadThread extends Thread {
	
	final FileManagerActivity activity;
	
	FileListLoadThread(FileManagerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		super.run();
        List<File> list = new ArrayList<File>();
        List<File> paths = FileListUtil.getStorageRoots(activity.context);

        // When storage roots are found, the returned list itself is used and gets the root entry
        // inserted; otherwise a fresh empty list is used.
        if (paths != null && paths.size() > 0) {
            list = paths;
        }

        // Index 0 holds rootPath, or the file-system root when rootPath is null, so the list
        // always has at least one entry.
        if (activity.rootPath != null)
            list.add(0, new File(activity.rootPath));
        else
            list.add(0, new File(File.separator));
        
        // Obtaining the message with the handler sets its target, so sendToTarget delivers it to
        // that handler.
        Message msg = Message.obtain(activity.handler);
        msg.what = 3;
        msg.obj = list;
        msg.sendToTarget();
	}

}
