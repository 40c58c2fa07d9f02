/*
 * Dispatches a folder-menu choice by index. Indexes 0 and 1 put `file` on the clipboard; 2 pastes
 * into it; 3 to 6 open rename, new-folder, details or delete. Paste builds the destination path
 * from the clipboard item's name. If that path already exists it asks before overwriting;
 * otherwise it starts the copy or move at once.
 */
package com.allavel.vodapp4tv;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.allavel.common.AppLog;

import java.io.File;

final class FileOperationClickListener implements DialogInterface.OnClickListener {
    FileOperationClickListener(FileManagerActivity fma, File source) {
        activity = fma;
        file = source;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int item1) {
        // Copy and cut only record the item and its mode; nothing on disk changes until a later
        // paste.
        if (item1 == 0) {
            // 复制............
        	activity.clipboardMode = 10;
        	activity.clipboardFile = file;
            Toast.makeText(activity.context, "文件已进入粘贴板!", Toast.LENGTH_LONG).show();                    
        } else if (item1 == 1) {
        	// 剪切............
        	activity.clipboardMode = 11;
        	activity.clipboardFile = file;
            Toast.makeText(activity.context, "文件已进入粘贴板!", Toast.LENGTH_LONG).show();                     
        } else if (item1 == 2) {
        	// 粘贴............        	
        	// 判断文件是否可粘贴（10：复制，11：剪切）
        	if(activity.clipboardMode == 10){
        		
        		// 目标文件
        		File destFile = new File(file.getAbsolutePath() + File.separator + activity.clipboardFile.getName());
                // destFile is only used to test for a name clash; the copy itself is given the
                // clipboard item and this folder.
                AppLog.debug("FileManagerActivity", "copy destination/name --- " + destFile);
                
                // On a clash the copy waits on the dialog buttons: confirm starts it with
                // overwrite set to true, and cancel does nothing.
                if (destFile.exists()) {
                	// The mode is reset to -1 as soon as this dialog is shown, before the user
                	// answers. The pending paste still works because the button listeners pass
                	// clipboardFile directly. A second paste in the meantime is refused.
                	new AlertDialog.Builder(activity.context)
            		.setTitle("快手提示!")
                    .setMessage(activity.clipboardFile.getName() + " 已经存在！是否覆盖？")
                    .setPositiveButton("确定", new PasteOverwriteConfirmListener(FileOperationClickListener.this))
                    .setNegativeButton("取消", new PasteOverwriteCancelListener(FileOperationClickListener.this))
                    .show();
                } else {
                	FileManagerActivity.startCopyFile(activity, activity.clipboardFile, file, false);
                }
        	} else if(activity.clipboardMode == 11){
        		
        		// 目标文件
        		File destFile = new File(file.getAbsolutePath() + File.separator + activity.clipboardFile.getName());
                AppLog.debug("FileManagerActivity", "delete destination --- " + destFile);
                
                // Same clash check as for copy, but here the dialog buttons lead to a move.
                if (destFile.exists()) {
                	new AlertDialog.Builder(activity.context)
            		.setTitle("快手提示!")
                    .setMessage(activity.clipboardFile.getName() + " 已经存在！是否覆盖？")
                    .setPositiveButton("确定", new DeleteOverwriteConfirmListener(FileOperationClickListener.this))
                    .setNegativeButton("取消", new DeleteOverwriteCancelListener(FileOperationClickListener.this))
                    .show();
                } else {
                	FileManagerActivity.startMoveFile(activity, activity.clipboardFile, file, false);
                }        		
        	} else {
        		// Reached when the mode is neither 10 nor 11, for example -1 after an earlier
        		// paste, because every paste resets it.
        		Toast.makeText(activity.context, "没有可复制的文件", Toast.LENGTH_LONG).show(); 
        	}
        	
        	// 重置粘贴数据类型
        	activity.clipboardMode = -1;
        	
        } else if (item1 == 3) {
        	// 重命名............
        	FileManagerActivity.showRenameDialog(activity, file);
        } else if (item1 == 4) {
        	// 新建文件夹........
        	FileManagerActivity.showNewFolderDialog(activity, file);
        } else if (item1 == 5) {
        	// 详细信息............
        	FileManagerActivity.showFileInfo(activity, file);
        } else if (item1 == 6) {
        	// 删除................
        	FileManagerActivity.showDeleteDialog(activity, file);
        }
    }
    
    final FileManagerActivity activity;
    final File file;
}
