/*
 * Builds a fresh InfoDialog on each click from the application and the activity's context field,
 * then shows it.
 */
package com.allavel.other;

import android.view.View;
import android.view.View.OnClickListener;

final class ShowDialogClickListener implements OnClickListener {

	final SettingDetailActivity activity;

	ShowDialogClickListener(SettingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		com.allavel.common.ksview.InfoDialog d = new com.allavel.common.ksview.InfoDialog(
				activity.getApplication(), activity.context);
		d.show();
	}
}
