/*
 * When the user confirms, starts a new thread that runs ClearHistoryRunnable, so the database wipe
 * stays off the UI thread that delivers the click.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;

final class ClearHistoryConfirmListener  implements android.content.DialogInterface.OnClickListener {
	
	final ClearHistoryClickListener owner;

	ClearHistoryConfirmListener(ClearHistoryClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Thread thread = new Thread(new ClearHistoryRunnable(this));
        thread.start();
	}

}
