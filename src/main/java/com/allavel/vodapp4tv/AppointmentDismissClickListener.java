package com.allavel.vodapp4tv;

import android.app.Dialog;
import android.view.View;

/**
 * "Dismiss" on the reminder of a booked programme: closes it.
 */
final class AppointmentDismissClickListener implements View.OnClickListener {
	final AppointmentReceiver receiver;
	final Dialog dialog;

	AppointmentDismissClickListener(AppointmentReceiver receiver, Dialog dialog) {
		this.receiver = receiver;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
