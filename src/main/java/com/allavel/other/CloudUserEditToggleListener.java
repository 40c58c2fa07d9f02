/*
 * Switches the cloud-user list dialog between browse mode and edit mode each time its button is
 * clicked. Entering edit mode shows every delete icon in the activity's deleteButtons list and
 * sets the edit title. Leaving edit mode first dismisses the dialog, then hides the icons and
 * restores the list title. The activity's editMode flag is the state shared with
 * CloudUserItemClickListener, which reads it to decide whether a row tap deletes a binding.
 */
package com.allavel.other;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.allavel.vodapp4tv.R;

final class CloudUserEditToggleListener implements android.view.View.OnClickListener {

	CloudUserEditToggleListener(SettingDetailActivity activity, View view, Dialog dialog) {
		this.activity = activity;
		this.view = view;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		// A false editMode means the list is in browse mode, so this branch enters edit mode; the
		// flag is set only after the icons are shown.
		if (!activity.editMode) {
			
			Button btn = (Button) v;
			btn.setText("\u5B8C\u6210");
			if (activity.deleteButtons != null && activity.deleteButtons.size() > 0) {
				for (int i = 0; i < activity.deleteButtons.size(); i++) {
					ImageView imageview1 = (ImageView) activity.deleteButtons.get(i);
					// 0 is View.VISIBLE; the loop is skipped when the list is null or empty.
					imageview1.setVisibility(0);
				}
			}
			activity.editMode = true;
			TextView textview2 = (TextView) view.findViewById(R.id.clouduserlist_title);
			if (textview2 != null)
				textview2.setText(activity.getString(R.string.setting_clouduser_edit_title));
		} else {
			
			// Finishing edit mode closes the list dialog straight away; the rest of this branch
			// resets the label, icons, flag and title to browse mode.
			dialog.dismiss();
			Button btn = (Button) v;
			btn.setText("\u7F16\u8F91");
			if (activity.deleteButtons != null && activity.deleteButtons.size() > 0) {
				for (int i = 0; i < activity.deleteButtons.size(); i++) {
					ImageView imageview2 = (ImageView) activity.deleteButtons
							.get(i);
					// 8 is View.GONE, so hidden icons take no layout space.
					imageview2.setVisibility(8);
				}
			}
			activity.editMode = false;
			// The title is looked up in the dialog's own view, not in the activity, and is skipped
			// when absent.
			TextView textview3 = (TextView) view.findViewById(R.id.clouduserlist_title);
			if (textview3 != null)
				textview3.setText(activity.getString(R.string.setting_clouduser_list_title));
		}
	}
	
	private View view;
	private Dialog dialog;
	private SettingDetailActivity activity;
}
