package com.allavel.vodapp4tv;

import android.view.View;

final class ParentCallbackClickListener implements View.OnClickListener {

	ParentCallbackClickListener(AppMarketHandler handler) {
		parent = handler;
	}

	@Override
	public final void onClick(View view) {
		// Asks the handler's activity to load the list again, showing the loading view.
		parent.activity.loadAppList(true);
	}

	private final AppMarketHandler parent;

}
