/*
 * The first UI step of LoadFavoritesTask hides the no-result panel left from an earlier load and
 * sets the total label to the long-press-OK-to-delete hint.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class UpdateTotalTextTask implements Runnable {

    private final LoadFavoritesTask owner;


    UpdateTotalTextTask(LoadFavoritesTask owner) {
        this.owner = owner;
    }

    public final void run() {
        RelativeLayout resultNullRl =
                (RelativeLayout)owner.activity.findViewById(R.id.result_null_rl);
        if( resultNullRl != null ){
        	resultNullRl.setVisibility(View.GONE);
        }
        TextView text = (TextView)owner.activity.findViewById(R.id.favoriteassetlist_total_tv);
        if( text != null ){
            text.setText("长按OK键删除");
        }
        return;
    }
}
