/*
 * Clears the favourites and history grid. It flags both lists as changed on the shared
 * ServiceController, empties the grid's adapter when one exists, and then calls refresh(true).
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.allavel.common.service.ServiceController;

final class FavHisClearListener implements View.OnClickListener {
	final FavHisActivity activity;

	FavHisClearListener(FavHisActivity activity_) {
       	activity = activity_;
	}

    @Override
    public final void onClick(View v) {
		ServiceController.getInstance().favoriteChanged = true;
		ServiceController.getInstance().historyChanged = true;
		ArrayAdapter adapter = (ArrayAdapter)((GridView) activity.findViewById(R.id.favoriteassetlist_gv)).getAdapter();
		if (adapter != null) {
			adapter.clear();
			adapter.notifyDataSetChanged();
		}
		activity.refresh(true);
    }
}
