package com.allavel.vodapp4tv;

import android.view.View;

/**
 * Hides the applause view one second after its animation starts; 8 is View.GONE.
 */
final class HideViewRunnable implements Runnable {
    
    final ApplaudRunnable applaudRunnable;
    final View view;
    
    HideViewRunnable(ApplaudRunnable applaudRunnable, View view) {
        super();
        this.applaudRunnable = applaudRunnable;
        this.view = view;
    }

    public final void run() {
        view.setVisibility(8);
    }
}
