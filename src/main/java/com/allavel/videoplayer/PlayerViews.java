package com.allavel.videoplayer;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.allavel.vodapp4tv.R;

/** The players' overlay views that their player callbacks show and hide. */
final class PlayerViews {

	private PlayerViews() {
	}

	/** The video plays: the loading note and the retry view go, the backdrop turns black. */
	static void showVideo(Activity activity) {
		setVisibility(activity, R.id.loading_progress_middle, View.GONE);
		activity.findViewById(R.id.item_main_rl).setBackgroundColor(Color.BLACK);
		setVisibility(activity, R.id.item_errorinfo_rl, View.GONE);
	}

	/** The video failed: the retry view shows, the loading note goes. */
	static void showError(Activity activity) {
		activity.findViewById(R.id.item_main_rl).setBackgroundColor(Color.BLACK);
		setVisibility(activity, R.id.item_errorinfo_rl, View.VISIBLE);
		setVisibility(activity, R.id.loading_progress_middle, View.GONE);
	}

	private static void setVisibility(Activity activity, int id, int visibility) {
		View view = activity.findViewById(id);
		if (view != null) {
			view.setVisibility(visibility);
		}
	}
}
