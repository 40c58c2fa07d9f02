/*
 * Applies the delete task's flag to the screen. On success it drops the file from the activity's
 * adapter and refreshes the list. It then reveals the empty-folder layout if no entries remain. On
 * failure a toast names the file.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.allavel.common.task.SuccessCallback;

import java.util.Map;

final class DeleteFileResultHandler extends SuccessCallback {
	DeleteFileResultHandler(DeleteFileClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onSuccess(Context context, Map<String, Object> returnValue) {
		boolean flag = (Boolean) returnValue.get("flag");
		if(flag) {
			Toast.makeText(parent.activity, "删除成功！", Toast.LENGTH_LONG).show();
			parent.activity.fileAdapter.remove(parent.file);
			
			parent.activity.fileAdapter.notifyDataSetChanged();
			// The empty layout is looked up on each call and may not exist in the current view,
			// which is why it is null-checked.
			if (parent.activity.fileAdapter.getCount() == 0) {
	            View emptyLayout = parent.activity.findViewById(R.id.filemanager_null_rl);
	            if (emptyLayout != null) {
	                emptyLayout.setVisibility(View.VISIBLE);
	            }
	        }
		} else {
			Toast.makeText(parent.activity, parent.file.getName() + " 无法删除", Toast.LENGTH_LONG).show();
		}
	}

	final DeleteFileClickListener parent;
}
