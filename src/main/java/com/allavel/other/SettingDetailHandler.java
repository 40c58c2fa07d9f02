/*
 * Main-thread handler that applies background results to the settings screen. Message 0 sets the
 * service-entrance text, 1 shows the machine-code view with its title, and 6 dismisses the login
 * and register dialogs. Other codes do nothing beyond the base Handler call, which is made first.
 */
package com.allavel.other;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.allavel.vodapp4tv.R;

final class SettingDetailHandler extends Handler {

	SettingDetailHandler(SettingDetailActivity activity) {
		super();
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 0:
			TextView textview = (TextView) activity.findViewById(R.id.setting_system_entrance_value_tv);
			String entranceName = (String) message.obj;
			if (textview != null)
				textview.setText(entranceName);
			break;

		// 修改机器码
		case 1:
			String machineCode = (String) message.obj;
			if (activity.machineCodeView != null) {
				activity.machineCodeView.setText((new StringBuilder())
						.append(activity.getString(R.string.setting_cloudshare_machinecode_title))
						.append(" ").append(machineCode).toString());
				activity.machineCodeView.setVisibility(View.VISIBLE);
			}

			break;
			
		// 关闭弹出框和注册框
		case 6:
			// Neither dialog field is null-checked, so message 6 relies on both dialogs having
			// been created before it arrives.
			activity.loginDialog.dismiss();
			activity.registerDialog.dismiss();
			break;
		}
	}

	private SettingDetailActivity activity;
}
