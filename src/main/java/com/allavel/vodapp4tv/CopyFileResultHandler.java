/*
 * Turns the copy task's result map into a toast. Keys are checked in a fixed order: canOperate,
 * then nospace, then flag. The copy task stores exactly one of them on each run.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.task.SuccessCallback;

import java.io.File;
import java.util.Map;

final class CopyFileResultHandler extends SuccessCallback {
	CopyFileResultHandler(FileManagerActivity activity, File file) {
		this.activity = activity;
		this.file = file;
	}
	@Override
	public final void onSuccess(Context context, Map<String, Object> returnValue) {
		// The task only ever stores false under canOperate, so in practice this branch always
		// warns that the named file cannot be written.
		if(returnValue.containsKey("canOperate")){
			if(!(Boolean) returnValue.get("canOperate"))
				Toast.makeText(activity, "目标文件 " + file.getName() + " 不可写入！", Toast.LENGTH_LONG).show();
		} else if(returnValue.containsKey("nospace")){
			if ((Boolean) returnValue.get("nospace")) {
				Toast.makeText(activity, "空间不足！", Toast.LENGTH_LONG).show();
			}
		} else {
			boolean flag = (Boolean) returnValue.get("flag");
			if(flag){
				Toast.makeText(activity, "复制成功！", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(activity, "文件无法复制！", Toast.LENGTH_LONG).show();
			}
		}
	}

	final FileManagerActivity activity;
	final File file;
}
