/*
 * Shows the move task's outcome, checking canOperate before flag. On success the moved item is
 * removed from the adapter, but only when its old folder is the one on screen.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.task.SuccessCallback;

import java.io.File;
import java.util.Map;

final class MoveFileResultHandler extends SuccessCallback {
	MoveFileResultHandler(FileManagerActivity activity,
			File source, File target) {
		this.activity = activity;
		this.source = source;
		this.target = target;
	}
	@Override
	public final void onSuccess(Context context, Map<String, Object> returnValue) {
		
		if(returnValue.containsKey("canOperate")){
			if(!(Boolean) returnValue.get("canOperate"))
				Toast.makeText(activity, "目标文件 " + source.getName() + " 不可写入！", Toast.LENGTH_LONG).show();
		} else {
			boolean flag = (Boolean) returnValue.get("flag");
			if(flag){
				Toast.makeText(activity, "操作成功！", Toast.LENGTH_LONG).show();
				
				// The paths are compared as strings. For example, moving /a/x while viewing /a
				// removes x from the list, while viewing any other folder leaves the list
				// unchanged.
				if (target.getParent().equals(activity.currentDir)) {
					activity.fileAdapter.remove(target);
					activity.fileAdapter.notifyDataSetChanged();
				}
				
			} else {
				Toast.makeText(activity, "文件无法剪切！", Toast.LENGTH_LONG).show();
			}
		}
	}
	final FileManagerActivity activity;
	final File source;
	final File target;
}
