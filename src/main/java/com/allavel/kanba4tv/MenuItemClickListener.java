package com.allavel.kanba4tv;

import android.view.View;
import android.widget.AdapterView;

/**
 * The menu gallery's item (refresh) reloads every channel.
 */
final class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final Kanba4tvActivity activity;

	MenuItemClickListener(Kanba4tvActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.refresh();
	}
}
