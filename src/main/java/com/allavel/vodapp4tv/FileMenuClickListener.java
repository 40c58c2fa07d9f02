/*
 * Dispatches a file-menu choice by index. Indexes 0 and 1 put the file on the activity's clipboard
 * as a copy (mode 10) or a cut (mode 11); 2 renames it, 3 opens the new-folder dialog and 4 asks
 * to delete. Any other index does nothing.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

final class FileMenuClickListener implements DialogInterface.OnClickListener {
    FileMenuClickListener(FileManagerActivity fma, File source) {
        activity = fma;
        file = source;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int item) {
        // These indexes must match the order of the menu's items. Unlike
        // FileOperationClickListener, this menu has no paste entry.
        if (item == 0) {
            // 复制........
        	activity.clipboardMode = 10;
        	activity.clipboardFile = file;
            Toast.makeText(activity.context, "文件已进入粘贴板!", Toast.LENGTH_LONG).show();
        } else if (item == 1) {
        	// 剪切........
        	activity.clipboardMode = 11;
        	activity.clipboardFile = file;
        	Toast.makeText(activity.context, "文件已进入粘贴板!", Toast.LENGTH_LONG).show();
        } else if (item == 2) {
        	// 重命名............
        	FileManagerActivity.showRenameDialog(activity, file);
        } else if (item == 3) {
        	// 新建文件夹........
        	FileManagerActivity.showNewFolderDialog(activity, file);
        } else if (item == 4) {
        	// 删除................
        	FileManagerActivity.showDeleteDialog(activity, file);
        }
    }
    
    final FileManagerActivity activity;
    final File file;
}
