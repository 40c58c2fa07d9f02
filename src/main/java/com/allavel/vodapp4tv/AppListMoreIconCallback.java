package com.allavel.vodapp4tv;

import android.widget.ImageView;

/**
 * The icon callback of the more-apps list: the editor's.
 */
final class AppListMoreIconCallback extends AppListEditorIconCallback {
	AppListMoreIconCallback(MainAppListMoreActivity.MoreAppListAdapter adapter, ImageView iconView) {
		super(adapter, iconView);
	}
}
