/*
 * Click handler that sets the activity's result code to 0 and then finishes it, closing the player
 * screen.
 */
package com.selrolor.kserver.player;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final VideoPlayerV4Activity parent;

	CancelClickListener(VideoPlayerV4Activity activity) {
		parent = activity;
	}

	public final void onClick(View view) {
		parent.setResult(0);
		parent.finish();
	}
}
