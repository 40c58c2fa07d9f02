/*
 * Makes the loading panel visible on the UI thread during a favorites sync; a null panel is
 * ignored.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.RelativeLayout;

final class ShowLoadingTask implements Runnable {

    private final LoadFavoritesTask owner;
    RelativeLayout layout;


    ShowLoadingTask(LoadFavoritesTask owner, RelativeLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    public final void run() {
        if ( layout != null ){
        	layout.setVisibility(View.VISIBLE);
        }
        return;
    }
}
