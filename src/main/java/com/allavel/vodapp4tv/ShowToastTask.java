/*
 * Shows a long toast of the given message using the application context; it must be run on the UI
 * thread.
 */
package com.allavel.vodapp4tv;

import android.widget.Toast;

final class ShowToastTask implements Runnable {

    private final String message;

    private final FavoriteActivity activity;


    ShowToastTask(FavoriteActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public final void run() {
    	Toast.makeText(activity.getApplication(), message, Toast.LENGTH_LONG).show();
        return;
    }
}
