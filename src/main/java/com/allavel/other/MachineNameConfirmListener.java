/*
 * Confirm button of the machine name dialog. A blank name or one already in the editor's name list
 * gets a toast and keeps the dialog open. Any other name closes the dialog and is saved as both
 * the machine name and the display name. The settings title is then updated and the stored APDS
 * token cleared; APDS is restarted only when the display switch is on.
 */
package com.allavel.other;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.APDSUtil;
import com.allavel.common.AppLog;
import com.allavel.common.UserPrefs;
import com.allavel.vodapp4tv.R;

final class MachineNameConfirmListener implements OnClickListener {

	final EditText nameEditText;
	final MachineNameEditor holder;

	MachineNameConfirmListener(MachineNameEditor holder,
			EditText nameEditText) {
		this.holder = holder;
		this.nameEditText = nameEditText;
	}

	@Override
	public final void onClick(View v) {
		// With no edit text the click does nothing at all.
		if (nameEditText != null) {
			String newName = nameEditText.getText().toString();
			// Only the blank check trims. "  " is rejected, but " tv1" is stored with its leading
			// space.
			if (newName != null && newName.trim().length() != 0) {
				// This is an exact string match, so "tv1" and " tv1" count as different names.
				if(holder.names.contains(newName)){
					Toast.makeText(holder.parent.activity.self, "名称已经存在!", Toast.LENGTH_LONG)
					.show();
				}else{
					holder.dialog.dismiss();
					UserPrefs.setMachineName(holder.parent.activity.self, newName);
					UserPrefs.setDisplayName(holder.parent.activity.self,newName);
					TextView machineNameTextView = (TextView) holder.parent.activity
							.findViewById(R.id.setting_dispaly_machineName_title_tv);
					if (machineNameTextView != null) {
						// The {machineName} placeholder in the resource string is replaced with
						// the new name to form the title.
						machineNameTextView
								.setText(com.allavel.common.util.UrlUtils.replace(
										holder.parent.activity.getResources().getString(
												R.string.setting_display_machineName),
												"{machineName}", newName));
					}
					// Any exception from clearing the token or restarting is only printed. By then
					// the name is already saved and the dialog closed.
					try {
						UserPrefs.setApdsToken(holder.parent.activity.self, "");
						if(UserPrefs.isDisplaySwitchOn(holder.parent.activity.self) == true) {
							final long startTime = System.currentTimeMillis();
							APDSUtil
									.restart(holder.parent.activity
									.self);
							// Logs how long the restart call took, in milliseconds.
							AppLog.debug("SettingDetailActivity",
									"APDSUtil restart take time "
											+ (System.currentTimeMillis() - startTime));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				Toast.makeText(holder.parent.activity.self, "请输入名称",
						Toast.LENGTH_LONG).show();
			}
		}

	}
}
