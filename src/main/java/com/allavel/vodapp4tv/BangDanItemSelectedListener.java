/*
 * Stores the selected row in the activity while the film list has focus, then notifies the adapter
 * so rows are rebound with the new selectedPosition.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.AdapterView;

final class BangDanItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final BangDanActivity activity;
	
	BangDanItemSelectedListener(BangDanActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		if (activity.filmListView.isFocused()) {
			if (activity.selectedPosition < 0) {
				activity.selectedPosition = 0;
			}
			
			// Selections made while the list is not focused leave selectedPosition unchanged.
			activity.selectedPosition = position;
			activity.filmAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		
	}
}
