/*
 * Fills the about screen's version, description and machine-code labels from an AppInfo sent as a
 * message with what 0; any other message, or a null AppInfo, changes nothing. It finds views and
 * strings through the owning activity and reads that activity's machineCode field, so it must be
 * handled after the activity has set its content view.
 */
package com.allavel.other;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.allavel.common.model.AppInfo;
import com.allavel.common.util.UrlUtils;
import com.allavel.vodapp4tv.R;

final class AboutInfoHandler extends Handler {
	final KSAboutActivity owner;

	AboutInfoHandler(KSAboutActivity instance) {
		owner = instance;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch(msg.what) {
		case 0:
			AppInfo appInfo = (AppInfo) msg.obj;
			if (appInfo != null) {
				TextView vnText = (TextView) owner.findViewById(R.id.ksapp_versionname);
				if (vnText != null) {
					// The version template goes through UrlUtils.replace twice, first for the
					// {versionname} token and then for {versioncode}, with the code turned into
					// text by String.valueOf.
					vnText.setText(UrlUtils.replace(UrlUtils.replace(owner.getString(R.string.versionname_text), "{versionname}", appInfo.getVersionName()), "{versioncode}", String.valueOf(appInfo.getVersionCode())));
				}

				// description
				TextView descriptionText = (TextView) owner.findViewById(R.id.ksapp_description);
				if (descriptionText != null) {
					descriptionText.setText(appInfo.getDescription());
				}

				// invitecode
				TextView imNameText = (TextView) owner
						.findViewById(R.id.ksapp_invitecode_label);
				if (imNameText != null) {
					// KSAboutActivity posts this message before it assigns machineCode, but the
					// message is handled later on the same looper, after onCreate returns, so the
					// field is set by the time this runs; the label is filled and then hidden.
					imNameText.setText(owner.getString(R.string.setting_machinecode_title)+"："+owner.machineCode);
					imNameText.setVisibility(View.GONE);
				}
			}
			
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
