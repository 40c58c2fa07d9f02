/*
 * Cancel button of the player-install prompt; a click only dismisses the dialog.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;

final class FlashPlayerDialogCancelListener implements DialogInterface.OnClickListener {
	
	final FlashPlayerDialogRunnable dialogRunnable;
	
	FlashPlayerDialogCancelListener(FlashPlayerDialogRunnable f) {
		this.dialogRunnable = f;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
