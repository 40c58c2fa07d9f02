/*
 * Confirm button of the rename dialog. It validates the typed name and renames the file within its
 * own folder through FileUtils.rename. On success it swaps the old adapter entry for the new one.
 * Blank, unchanged or clashing names only get a toast and keep the dialog open; any attempted
 * rename closes it.
 */
package com.allavel.vodapp4tv;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.allavel.common.file.FileUtils;

import java.io.File;

final class RenameClickListener implements View.OnClickListener {
	RenameClickListener(FileManagerActivity activity, EditText nameInput,
			File file, AlertDialog alertDialog) {
		this.activity = activity;
		this.nameInput = nameInput;
		this.file = file;
		this.dialog = alertDialog;
	}

	@Override
	public final void onClick(View v) {
		String newName = null;
		
		if (nameInput != null) {
			newName = nameInput.getText().toString();
			nameInput.setOnClickListener(new RenameInputFocusListener(this));
		}
		
		if (newName == null || newName.trim().length() == 0) {
			Toast.makeText(activity.context, "请输入完整", Toast.LENGTH_LONG).show();
		} else {
			// The comparison is made after trimming, so typing " a.txt " for a file named a.txt
			// counts as unchanged.
			if (newName.trim().equals(file.getName())) {
				Toast.makeText(activity.context, "文件名未修改", Toast.LENGTH_LONG).show();
			} else {
				// 新文件
				File newNameFile = new File(file.getParent() + File.separator + newName.trim());
				
				if (newNameFile.exists()) {
					Toast.makeText(activity.context, "已经存在的文件名，请重新输入！", Toast.LENGTH_LONG).show();
				} else {
					// 利用重命名方法
					boolean flag = false;
					try {
						// An exception from the rename is printed and then treated exactly like a
						// false result.
						flag = FileUtils.rename(file, newNameFile);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (flag) {
						Toast.makeText(activity.context, "文件已重新命名", Toast.LENGTH_LONG).show();
						// The entry is swapped by remove then add, rather than by reading the
						// folder again.
						activity.fileAdapter.remove(file);
						activity.fileAdapter.add(newNameFile);
						activity.fileAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(activity.context, "抱歉！操作失败", Toast.LENGTH_LONG).show();
					}
					
					dialog.dismiss();
				}
			}	                	
		}
	}

	final FileManagerActivity activity;
	final EditText nameInput;
	final File file;
	final AlertDialog dialog;
}
