/*
 * Background step of a paste-as-cut. It copies `target` into the folder `source` under the
 * clipboard item's name, then deletes `target`. Unlike the copy task it does no free-space check.
 */
package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.task.BackgroundTask;
import com.allavel.common.file.FileUtils;

import java.io.File;

final class MoveFileTask extends BackgroundTask {
	MoveFileTask(FileManagerActivity activity, File source,
			boolean deleteSource, File target) {
		this.activity = activity;
		this.source = source;
		this.deleteSource = deleteSource;
		this.target = target;
	}
	@Override
	public final int doInBackground(Context context) throws Exception {
		if (!source.canWrite()) {
			this.putResult("canOperate", Boolean.valueOf(false));
		} else {
			// 如果已经存在同名文件/目录，则删除
			if(deleteSource){
				File targetFile = new File(source.getAbsolutePath() + File.separator + activity.clipboardFile.getName());
				if (!targetFile.getCanonicalPath().equals(target.getCanonicalPath()))
				FileUtils.delete(targetFile);
			}
			// 复制文件
			boolean flag = false;
			if (target.isDirectory()) {
				// 目标文件/目录
				File destFile = new File(source.getAbsolutePath() + File.separator + activity.clipboardFile.getName());
				flag = FileUtils.copyDirectory(target, destFile);
			} else {
				flag = FileUtils.copyFile(target, source);
			}
			
			boolean deleteFlag = false;
			// 删除源文件/目录
			if(flag){
				// The original is deleted only after a successful copy, so a failed copy leaves it
				// in place.
				deleteFlag = FileUtils.delete(target);
			}
			// True only when both steps succeeded; a copy whose original could not then be deleted
			// is reported as a failure.
			this.putResult("flag", Boolean.valueOf(flag && deleteFlag));
		}
		
		return 0;
	}
	final FileManagerActivity activity;
	final File source;
	final boolean deleteSource;
	final File target;
}
