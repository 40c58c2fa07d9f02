package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.allavel.common.model.AppItem;

/**
 * Choosing an app for the home list, or leaving it out again.
 */
final class AppListEditorItemClickListener implements AdapterView.OnItemClickListener {
	final MainAppListEditorActivity activity;

	AppListEditorItemClickListener(MainAppListEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppItem item = (AppItem) parent.getAdapter().getItem(position);
		item.setSelectState(item.getSelectState() == 1 ? 0 : 1);
		((ArrayAdapter) parent.getAdapter()).notifyDataSetChanged();
	}
}
