/*
 * Empties the favorites grid and asks the activity to reload with loading shown, raising the
 * ServiceController arpNotify and arpClear flags first.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.allavel.common.model.Asset;
import com.allavel.common.service.ServiceController;

final class FavoriteClearClickListener implements View.OnClickListener {
    FavoriteActivity activity;
    
    
    FavoriteClearClickListener(final FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Both flags are static and stay true until a LoadFavoritesTask run ends, which resets
        // them to false.
        ServiceController.getInstance();
    	ServiceController.arpNotify = true;
    	ServiceController.getInstance();
    	ServiceController.arpClear = true;
        GridView gridView = (GridView)activity.findViewById(R.id.favoriteassetlist_gv);
        @SuppressWarnings("unchecked")
        ArrayAdapter<Asset> adapter = (ArrayAdapter<Asset>)gridView.getAdapter();
        // Emptying the adapter now shows a blank grid straight away instead of stale items while
        // the reload runs.
        if ( adapter != null ){
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        activity.loadFavorites(true);    
    }
}
