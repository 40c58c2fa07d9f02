/*
 * OK button of the player-install prompt; a click only dismisses the dialog and starts nothing
 * else.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;

final class FlashPlayerDialogOkListener implements DialogInterface.OnClickListener {
	
	final FlashPlayerDialogRunnable dialogRunnable;
	
	FlashPlayerDialogOkListener(FlashPlayerDialogRunnable f) {
		this.dialogRunnable = f;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
