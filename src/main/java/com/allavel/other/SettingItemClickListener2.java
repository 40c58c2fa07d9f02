/*
 * Click handler for a settings row. It reads activity.choiceValues at click time, so the dialog
 * reflects the field's current value and not its value at construction.
 */
package com.allavel.other;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Like SettingItemClickListener, but passes 5 and choiceValues.
 */
final class SettingItemClickListener2 implements OnClickListener {

	final SettingDetailActivity activity;

	SettingItemClickListener2(SettingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SettingDetailActivity.showItemsDialog(activity, 5, activity.choiceValues);
	}
}
