/*
 * Closes the favorite-update dialog when its negative button is clicked, leaving the favorites
 * screen unopened.
 */
package com.allavel.vodapp4tv;

import android.app.Dialog;
import android.view.View;

final class UpdateDialogDismissListener implements View.OnClickListener {

    private final FavoriteUpdateHandler owner;

    private final Dialog dialog;


    UpdateDialogDismissListener(FavoriteUpdateHandler owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        dialog.dismiss();
    }
}
