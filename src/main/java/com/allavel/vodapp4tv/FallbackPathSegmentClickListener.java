/*
 * Handles a click on a breadcrumb segment built for message code 2. A directory becomes the
 * activity's currentDir and is opened through navigateTo. A segment that is not a directory is
 * ignored.
 */
package com.allavel.vodapp4tv;

import android.view.View;

import java.io.File;

final class FallbackPathSegmentClickListener implements View.OnClickListener {
	
	final FileManagerHandler handler;
	final File file;

	FallbackPathSegmentClickListener(FileManagerHandler handler, File file) {
		super();
		this.handler = handler;
		this.file = file;
	}

	@Override
	public final void onClick(View v) {
		if (file.isDirectory()){
				handler.activity.currentDir = file.getAbsolutePath(); 
				FileManagerActivity.navigateTo(handler.activity, handler.activity.currentDir);
		}
	}

}
