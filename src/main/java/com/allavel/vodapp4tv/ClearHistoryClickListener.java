/*
 * Shows a confirmation dialog, using the app's icon, when the clear-history control is clicked.
 * Confirming hands off to ClearHistoryConfirmListener, which starts the wipe on a worker thread.
 * Cancelling goes to ClearHistoryCancelListener, which does nothing.
 */
package com.allavel.vodapp4tv;

import android.app.AlertDialog;
import android.view.View;

final class ClearHistoryClickListener implements View.OnClickListener {
	
	final HistoryActivity activity;

	ClearHistoryClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
        .setIcon(activity.getApplicationInfo().icon).setMessage("清除本机收看历史")
        .setPositiveButton(R.string.alert_dialog_ok,
(new ClearHistoryConfirmListener(this)));
		builder.setNegativeButton(R.string.alert_dialog_cancel,
(new ClearHistoryCancelListener(this)));
		builder.create().show();
	}

}
