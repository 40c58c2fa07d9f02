/*
 * Opens the favorites screen in a new task from the favorite-update dialog's positive button, then
 * closes the dialog.
 */
package com.allavel.vodapp4tv;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class UpdateDialogOpenListener implements View.OnClickListener {

    private final FavoriteUpdateHandler owner;

    private final Dialog dialog;


    UpdateDialogOpenListener(FavoriteUpdateHandler owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        try {
            Intent favoriteIntent = new Intent();
            favoriteIntent.setClass(owner.receiver.activity, FavoriteActivity.class);
            favoriteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.receiver.activity.startActivity(favoriteIntent);
            // The dialog is dismissed only after startActivity returns, so a failed start leaves
            // it open and only logs the exception.
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
