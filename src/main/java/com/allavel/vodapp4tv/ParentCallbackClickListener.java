package com.allavel.vodapp4tv;

import android.view.View;

final class ParentCallbackClickListener implements View.OnClickListener {

	ParentCallbackClickListener(AppMarketHandler paramAppMarketListener) {
		parent = paramAppMarketListener;
	}

	@Override
	public final void onClick(View view) {
		// Asks the handler's activity to refresh, passing true.
		parent.activity.refresh(true);
	}

	private final AppMarketHandler parent;

}
