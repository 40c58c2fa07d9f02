package com.allavel.vodapp4tv;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.allavel.common.model.AppointmentInfo;

/**
 * "Watch" on the reminder of a booked programme: closes the reminder and opens the live screen
 * at the programme.
 */
final class AppointmentWatchClickListener implements View.OnClickListener {
	final AppointmentReceiver receiver;
	final AppointmentInfo info;
	final Context context;
	final String timeText;
	final Dialog dialog;

	AppointmentWatchClickListener(AppointmentReceiver receiver, AppointmentInfo info, Context context,
			String timeText, Dialog dialog) {
		this.receiver = receiver;
		this.info = info;
		this.context = context;
		this.timeText = timeText;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		AppointmentReceiver.openLiveActivity(context, info);
	}
}
