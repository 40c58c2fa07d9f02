/*
 * Tracks the focused row of the file list. Each selection stores that row's File in
 * activity.selectedFile. While selectionEnabled is true, it also asks the activity to load that
 * file's path through loadDirectory.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.AppLog;

import java.io.File;

final class FileManagerSelectionListener implements AdapterView.OnItemSelectedListener {
	
	final FileManagerActivity activity;
	
	FileManagerSelectionListener(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		AppLog.d("FileManagerActivity", "onItemSelected " + ((File)parent.getAdapter().getItem(position)).getName());
		activity.selectedFile = (File)parent.getAdapter().getItem(position);
	       // selectedFile is updated even when loading is turned off, so other code can read the
	       // focused file either way.
	       if (activity.selectionEnabled && activity.selectedFile != null) {
	    	   activity.loadDirectory(activity.selectedFile.getAbsolutePath());
	    	   
	       }
		
	}

	/**
	 * Left empty, so losing the selection keeps the last selectedFile.
	 */
	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		
	}
	
}
