package com.allavel.other;

import android.os.Message;

import com.allavel.common.util.UrlUtils;

/** Works out the device's machine code and hands it to the screen's handler (what 1). */
final class MachineCodeLoadThread extends Thread {

	final SettingDetailActivity activity;

	MachineCodeLoadThread(SettingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Message message = activity.handler.obtainMessage(1, UrlUtils.getMachineCode(activity.getApplication()));
		message.sendToTarget();
	}
}
