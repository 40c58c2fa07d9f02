/*
 * Hides the given view when run; ApplaudRunnable posts it with a 1000 ms delay to end the applaud
 * animation.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class HideViewRunnable implements Runnable {
    
    /** who posted it: an ApplaudRunnable or a BangDanDetailHandler */
    final Object applaudRunnable;
    final View view;
    
    HideViewRunnable(Object applaudRunnable, View view) {
        super();
        this.applaudRunnable = applaudRunnable;
        this.view = view;
    }

    public final void run() {
        // 8 is View.GONE, so the view also gives up its layout space.
        view.setVisibility(8);
    }
}
