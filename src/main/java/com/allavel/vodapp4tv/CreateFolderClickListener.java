/*
 * Handles the confirm button of the new-folder dialog. A blank or already-existing name gets a
 * toast and the dialog stays open. Otherwise mkdirs creates the folder, with any missing parents,
 * inside `folder`.
 */
package com.allavel.vodapp4tv;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

final class CreateFolderClickListener implements View.OnClickListener {
	CreateFolderClickListener(FileManagerActivity activity,
			EditText nameInput, File folder, AlertDialog dialog) {
		this.activity = activity;
		this.nameInput = nameInput;
		this.folder = folder;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		String newName = null;
		if (nameInput != null) {
			newName = nameInput.getText().toString();
			// Installed on every confirm click, so that later taps on the name field bring up the
			// soft keyboard.
			nameInput.setOnClickListener(new NewFolderInputFocusListener(this));
		}
		if (newName == null || newName.trim().length() == 0) {
			Toast.makeText(activity.context, "请输入完整", Toast.LENGTH_LONG).show();
		} else {
			File dir = new File(folder.getAbsolutePath() + File.separator + newName.trim());
			
			if (dir.exists()) {
				Toast.makeText(activity.context, "已经存在的文件名，请重新输入！", Toast.LENGTH_LONG).show();
			} else {
				if (dir.mkdirs()) {
					Toast.makeText(activity.context, "新建成功", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(activity.context, "抱歉！无法新建", Toast.LENGTH_LONG).show();
				}
				// Reached whether mkdirs succeeded or failed; only the two early rejections above
				// leave the dialog open for another try.
				dialog.dismiss();
			}
		    
		}
	}

	final FileManagerActivity activity;
	final EditText nameInput;
	final File folder;
	final AlertDialog dialog;
}
