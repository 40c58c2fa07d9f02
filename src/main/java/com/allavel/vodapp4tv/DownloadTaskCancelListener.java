/*
 * The negative button of the delete confirmation only dismisses the dialog and leaves the task
 * untouched.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;

final class DownloadTaskCancelListener implements DialogInterface.OnClickListener {
	final DownloadTaskActionListener parent;

	DownloadTaskCancelListener(DownloadTaskActionListener parent_) {
		parent = parent_;
	}


	@Override
   	public final void onClick(DialogInterface dialog, int which) {
       	dialog.dismiss();
   	}
}
