/*
 * Closes the download explore list by finishing its activity when the close control is clicked.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class DownloadExploreCloseListener implements View.OnClickListener {
	final DownloadExploreListActivity activity;

	DownloadExploreCloseListener(DownloadExploreListActivity activity_) {
       	activity = activity_;
	}

    @Override
    public final void onClick(View v) {
    	activity.finish();
    }
}
