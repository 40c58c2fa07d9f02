/*
 * Rebuilds the favorites grid on the UI thread from activity.favorites, restoring the saved
 * selection and updating the count label and empty state.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.common.AppLog;

final class RefreshFavoritesTask implements Runnable {

    private final FavoriteActivity activity;


    RefreshFavoritesTask(FavoriteActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        GridView gridView = (GridView)activity.findViewById(R.id.favoriteassetlist_gv);
        // A new adapter over activity.favorites is set on each run instead of updating the old
        // one.
        FavoriteActivity.FavoriteAdapter adapter = activity.new FavoriteAdapter(activity, activity.favorites);
        gridView.setAdapter(adapter);
        // The position is kept on the last item. For example, 8 items and a stored 12 selects
        // 7.
        if( activity.selectedPosition >= gridView.getCount() ){
        	activity.selectedPosition = Math.max(gridView.getCount() - 1, 0);
        }
        gridView.setSelection(activity.selectedPosition);    
        
        AppLog.debug(FavoriteActivity.TAG, "favorites size=" + activity.favorites.size());
        TextView numTV = (TextView) activity.findViewById(R.id.clouduser_num);
        TextView braceTV = (TextView) activity.findViewById(R.id.right_brace);
        if (numTV != null) {
            // The count label puts the list size between fixed words, so 5 favorites show a total
            // of 5, and the right brace view is shown with it.
            numTV.setText("共" + activity.favorites.size() + "个");
        	braceTV.setVisibility(View.VISIBLE);
        }
        // An empty list shows the no-result panel; hiding it again is left to UpdateTotalTextTask.
        if ( activity.favorites == null || activity.favorites.size() == 0 ){
			RelativeLayout resultNLRl = (RelativeLayout)activity.findViewById(R.id.result_null_rl);
			if ( resultNLRl != null ){
				resultNLRl.setVisibility(View.VISIBLE);
			}        	
        }
        // Focus goes back to the grid so remote-control keys act on the list.
        activity.findViewById(R.id.favoriteassetlist_gv).requestFocus();
        return;
    }
}
