/*
 * Runs on the UI thread as the last step of LoadFavoritesTask and hides the loading panel.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

final class HideLoadingTask implements Runnable {

    private final LoadFavoritesTask owner;

    RelativeLayout layout;

    HideLoadingTask(LoadFavoritesTask owner, RelativeLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    public final void run() {
        if ( layout != null ){
        	layout.setVisibility(View.GONE);
        }
        // Only a load started with loading shown checks the grid; if its adapter is set and holds
        // no items, the no-result panel is shown, while a missing adapter leaves it hidden.
        if ( owner.showLoading ){
	        GridView gridView = (GridView)owner.activity.findViewById(R.id.favoriteassetlist_gv);
	        if ( gridView != null && gridView.getAdapter() != null && gridView.getAdapter().getCount() == 0 ){
				RelativeLayout resultNLRl = (RelativeLayout)owner.activity
						.findViewById(R.id.result_null_rl);
				if (resultNLRl != null) {
					resultNLRl.setVisibility(View.VISIBLE);
				}
	        }
        }
        return;
    }
}
