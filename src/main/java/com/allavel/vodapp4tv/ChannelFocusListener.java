/*
 * Recolors a channel tab's title as D-pad focus moves: white while the tab has focus, the default
 * text color once focus leaves.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.TextView;

final class ChannelFocusListener implements View.OnFocusChangeListener {
	final WorldCupHandler2 newsHandler2;
	final TextView titleView;

	ChannelFocusListener(WorldCupHandler2 newsHandler2, TextView titleView) {
		super();
		this.newsHandler2 = newsHandler2;
		this.titleView = titleView;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		// The selected tab keeps its white title whatever its focus, so focus changes on it are
		// ignored.
		if (newsHandler2.activity.focusBackView != null
				&& v.equals(newsHandler2.activity.focusBackView)) {
			return;
		}

		if (hasFocus) {
			if (titleView != null) {
				titleView.setTextColor(newsHandler2.activity.getResources().getColor(R.color.white));
			}

		} else {
			if (titleView != null) {
				titleView.setTextColor(newsHandler2.activity.getResources().getColor(R.color.ksnews_tvcolor_default));
			}
		}
	}
}
