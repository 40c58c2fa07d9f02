/*
 * Background step of a paste-as-copy. It copies the item `target` into the folder `source` under
 * the clipboard item's name and reports through putResult. The checks run in this order: write
 * access on `source`, then free space against the item's size, then optional removal of the
 * same-named item, then the copy itself.
 */
package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.task.BackgroundTask;
import com.allavel.common.file.FileUtils;

import java.io.File;

final class CopyFileTask extends BackgroundTask {
	CopyFileTask(FileManagerActivity activity,
			File source, File target, boolean deleteSource) {
		this.activity = activity;
		this.source = source;
		this.target = target;
		this.deleteSource = deleteSource;
	}
	@Override
	public final int doInBackground(Context context) throws Exception{
		if(!source.canWrite()){
			this.putResult("canOperate", Boolean.valueOf(false));
		} else {
			// Free space is read at the destination folder, while a directory's size is summed
			// over its whole tree. For example, an item of size 300 with 200 free stops here with
			// nospace, and nothing is deleted or copied.
			long soHome = FileUtils.getAvailableSpace(source.getAbsolutePath());
			long targetSize = target.isDirectory() ? FileUtils.getDirectorySize(target.getAbsolutePath()) : FileUtils.getFileSize(target);
			if(targetSize > soHome){
				this.putResult("nospace", Boolean.valueOf(true));
			} else {
				// 覆盖时先删除目标目录中已存在的同名文件/目录
				if(deleteSource){
						// With overwrite, the existing item is deleted before the copy starts (unless it
						// is the item itself). If the copy then fails, neither version is left.
						File deleteSource = new File(source.getAbsolutePath() + File.separator + activity.clipboardFile.getName());
						if (!deleteSource.getCanonicalPath().equals(target.getCanonicalPath()))
						FileUtils.delete(deleteSource);
				}
				// 复制文件/目录
				boolean flag = false;
				if (target.isDirectory()) {
					// 目标文件/目录
					File destFile = new File(source.getAbsolutePath() + File.separator + activity.clipboardFile.getName());
					flag = FileUtils.copyDirectory(target, destFile);
				} else {
					flag = FileUtils.copyFile(target, source);
				}
				this.putResult("flag", Boolean.valueOf(flag));
			}
		}
		
		return 0;
	}
	
	final FileManagerActivity activity;
	final File source;
	final File target;
	final boolean deleteSource;
}
