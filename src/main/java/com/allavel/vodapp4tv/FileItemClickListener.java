/*
 * Handles a click on a list entry. A folder is opened after the current list position is saved; a
 * file is handed to the activity's openFile; anything else gets a toast. Every click, whatever the
 * entry, ends by clearing the activity's resetRoot flag.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.allavel.common.AppLog;

import java.io.File;

final class FileItemClickListener
implements AdapterView.OnItemClickListener {
		
	FileItemClickListener(FileManagerActivity fma) {
	    activity = fma;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position,
            long rowId) {
        File file = (File) adapterView.getAdapter().getItem(position);			        
        // The first click after a reload sets both currentDir and rootPath to the clicked entry's
        // parent.
        if (activity.resetRoot) {			        	
        	if (activity.rootPath != null) {
				activity.currentDir = file.getParent();
				activity.rootPath = file.getParent();
        	} else {			        	
	            // File("/").getParent() returns null, so a click on the filesystem root itself
	            // uses the separator as both currentDir and rootPath instead.
	            if (file.getAbsolutePath().equals(File.separator)) {
	                activity.currentDir = File.separator;	
	                activity.rootPath = File.separator;
	            } else {
	            	activity.currentDir = file.getParent();
	            	activity.rootPath = file.getParent();
	            }
        	}
        }
        AppLog.debug("FileManagerActivity", "setOnItemClickListener file getAbsolutePath =" + file.getAbsolutePath());
        // The list position is saved under the folder being left, so currentDir must change only
        // after that.
        if (file.isDirectory()) {
        	// This null check only guards the debug line below it, so the folder is still entered
        	// when pathContainer is null.
        	if (activity.pathContainer != null)
        	AppLog.debug("FileManagerActivity", "filemanager_path_ll.getChildCount() =" + activity.pathContainer.getChildCount());
            // 保存当前选择Item位置
            activity.positionMap.put(activity.currentDir, position);
            // 进入目录
            activity.currentDir = file.getAbsolutePath();							            
            activity.openDirectory(activity.currentDir);
        } else if (file.isFile()) {
        	activity.openFile(file);
        } else {
            Toast.makeText(activity.context, "无法识别的文件", Toast.LENGTH_LONG).show();											  
        }
        
        AppLog.debug("FileManagerActivity", "currentPath =" + activity.currentDir);
        // Cleared even after clicks on files or unrecognised entries, so only the very first click
        // after a reload re-derives the root.
        activity.resetRoot = false;
    }

	final FileManagerActivity activity;
}
