/*
 * Long-press handler for list entries. It opens the file menu for the pressed entry and returns
 * true to consume the press, so no ordinary click follows.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

final class FileItemLongClickListener
implements AdapterView.OnItemLongClickListener {
		
	FileItemLongClickListener(FileManagerActivity fma) {
	    activity = fma;
	}
	
	@Override
	public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long rowId) {
		
		File file = (File) adapterView.getAdapter().getItem(position);
		activity.showFileMenu(file);
		return true;
    }
	
	final FileManagerActivity activity;
}
