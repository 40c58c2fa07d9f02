/*
 * Handles a click on a filter option. It records this listener's position key in focusFilterIndex.
 * It stores the clicked view in filterViews and reloads assets when that key had no choice yet, or
 * held a view with different text.
 */
package com.allavel.vodapp4tv;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

final class FilterClickListener implements View.OnClickListener {
	final AssetListActivity activity;
	final int position;

	FilterClickListener(AssetListActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		TextView filter = (TextView) v;
		activity.focusFilterIndex = position;

		if (!activity.filterViews.containsKey(position)) {
			activity.filterViews.put(position, filter);
			activity.loadAssets(true);
		} else if (activity.filterViews.get(position) != null) {
			activity.filterViews.get(position).setTextColor(
					Color.parseColor("#cccccc"));
			// Clicking the option already chosen only recolors it and does not reload.
			if (!activity.filterViews.get(position).getText().equals(
					filter.getText())) {
				activity.filterViews.put(position, filter);
				activity.loadAssets(true);
			}
		}

		if (filter.isFocused()) {
			filter.setTextColor(Color.parseColor("#cccccc"));
		} else {
			filter.setTextColor(Color.parseColor("#0686ea"));
		}
	}
}
