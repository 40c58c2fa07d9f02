package com.allavel.vodapp4tv;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.model.AppItem;

/**
 * Opens the chosen app.
 */
final class AppListMoreItemClickListener implements AdapterView.OnItemClickListener {
	final MainAppListMoreActivity activity;

	AppListMoreItemClickListener(MainAppListMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppItem item = (AppItem) parent.getAdapter().getItem(position);
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(item.getId());
		if (intent != null) {
			activity.startActivity(intent);
		}
	}
}
