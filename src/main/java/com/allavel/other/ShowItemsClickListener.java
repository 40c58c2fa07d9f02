package com.allavel.other;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * A settings row that offers its choices (items) in a dialog; the pick is applied as setting type.
 */
final class ShowItemsClickListener implements OnClickListener {

	final SettingDetailActivity activity;
	final int type;
	final String[] items;

	ShowItemsClickListener(SettingDetailActivity activity, int type, String[] items) {
		this.activity = activity;
		this.type = type;
		this.items = items;
	}

	@Override
	public final void onClick(View v) {
		SettingDetailActivity.showItemsDialog(activity, type, items);
	}
}
