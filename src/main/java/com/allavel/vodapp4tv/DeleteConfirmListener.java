/*
 * Confirm handler for the delete dialog; it hands the chosen items to DeleteFavoriteTask on a new
 * thread so the network work stays off the UI thread.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;

import com.allavel.common.model.Asset;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final FavoriteItemLongClickListener owner;

    final Asset[] items;


    DeleteConfirmListener(FavoriteItemLongClickListener owner, Asset[] items) {
        this.owner = owner;
        this.items = items;
    }

    @SuppressWarnings("deprecation")
	public final void onClick(DialogInterface dialog, int id) {
        (new Thread(new DeleteFavoriteTask(this))).start();
    }
}
