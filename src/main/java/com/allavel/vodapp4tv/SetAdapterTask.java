/*
 * Shows the loading panel and installs an empty favorites adapter on the UI thread before a cloud
 * load.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.allavel.common.model.Asset;

import java.util.ArrayList;

final class SetAdapterTask implements Runnable {
	RelativeLayout layout;
    private final LoadFavoritesTask owner;


    SetAdapterTask(LoadFavoritesTask owner, RelativeLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    public final void run() {
    	if( layout != null ){
			layout.setVisibility(View.VISIBLE);
		}    	
        GridView gridView = (GridView)owner.activity.findViewById(R.id.favoriteassetlist_gv);
        FavoriteActivity.FavoriteAdapter adapter = owner.activity.new FavoriteAdapter(owner.activity, new ArrayList<Asset>());
        gridView.setAdapter(adapter);
        // With an empty adapter the count is 0, so a stored position such as 5 is overwritten with
        // 0 before setSelection.
        if( owner.activity.selectedPosition > gridView.getCount() ){
        	owner.activity.selectedPosition = gridView.getCount();
        }
        gridView.setSelection(owner.activity.selectedPosition);
        return;
    }
}
