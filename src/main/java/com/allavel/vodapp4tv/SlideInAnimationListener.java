/*
 * Settles the list layout after its slide-in animation ends. The animation is cleared, and the
 * left margin is set to -offset if the asset grid has focus, or 0 if not. On any exception, such
 * as the grid not being found, the margin falls back to 0. The start and repeat callbacks do
 * nothing.
 */
package com.allavel.vodapp4tv;

import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.RelativeLayout;

final class SlideInAnimationListener implements Animation.AnimationListener {
    final AssetListActivity activity;
    final RelativeLayout rlayout;
    final RelativeLayout.LayoutParams paras;
    final int offset;
    SlideInAnimationListener(AssetListActivity activity, RelativeLayout rlayout,
	    RelativeLayout.LayoutParams paras, int offset) {
        this.activity = activity;
        this.rlayout = rlayout;
        this.paras = paras;
        this.offset = offset;
    }

	@Override
	public final void onAnimationEnd(Animation animation) {
		try {
			rlayout.clearAnimation();
			GridView gv = (GridView) activity.findViewById(R.id.assetlist_gv);
			if (gv.isFocused()) {
				paras.setMargins(-offset, 0, 0, 0);
			} else {
				paras.setMargins(0, 0, 0, 0);
			}
			rlayout.setLayoutParams(paras);
		} catch (Exception e) {
			paras.setMargins(0, 0, 0, 0);
			rlayout.setLayoutParams(paras);
			e.printStackTrace();
		}

	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}
}
