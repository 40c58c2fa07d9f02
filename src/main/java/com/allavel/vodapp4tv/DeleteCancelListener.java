/*
 * Cancel handler for the delete dialog; it does nothing, since the dialog closes itself when a
 * button is pressed.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {

    private final FavoriteItemLongClickListener owner;


    DeleteCancelListener(FavoriteItemLongClickListener owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int id) {
    }
}
