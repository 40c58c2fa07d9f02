/*
 * Swaps two play indicators as the play control gains or loses focus. With focus,
 * smallphoto_play_image shows and play_small is removed from the layout; without focus, the
 * reverse happens.
 */
package com.allavel.newindex.activity;

import android.view.View;

import com.allavel.vodapp4tv.R;

final class PlayButtonFocusListener implements android.view.View.OnFocusChangeListener {
	PlayButtonFocusListener(AssetInfoActivity activity)
    {
        this.activity = activity;
    }
	
	// inner class's outer reference
	final AssetInfoActivity activity;
	
	public final void onFocusChange(View view, boolean flag)
    {
        // Both views are looked up on every focus change and each is null-checked on its own, so a
        // layout that lacks one still updates the other.
        View smallphoto_play_image = activity.findViewById(R.id.smallphoto_play_image);
        View play_small = activity.findViewById(R.id.play_small);
        if(flag)
        {
            if(smallphoto_play_image != null)
                smallphoto_play_image.setVisibility(View.VISIBLE);
            if(play_small != null)
                play_small.setVisibility(View.GONE);
        } else
        {
            if(smallphoto_play_image != null)
                smallphoto_play_image.setVisibility(View.GONE);
            if(play_small != null)
                play_small.setVisibility(View.VISIBLE);
        }
    }
}
