/*
 * Hides the cloud-binding info panel of the favorites screen when the attached view is clicked; a
 * missing panel is ignored.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.RelativeLayout;

final class CloudBindInfoHideListener implements View.OnClickListener {
    private FavoriteActivity activity;    
    
    CloudBindInfoHideListener(final FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        RelativeLayout cloudBindInfoRl = (RelativeLayout)activity.findViewById(R.id.cloudbind_info_rl); 
        if ( cloudBindInfoRl != null ){
        	cloudBindInfoRl.setVisibility(View.GONE);
         }
    }
}
