/*
 * Hides the given text view when run. INVISIBLE keeps the view's layout space, so surrounding
 * views do not shift.
 */
package com.allavel.newindex.activity;

import android.view.View;
import android.widget.TextView;

final class HideViewRunnable implements Runnable{
	HideViewRunnable(AssetInfoBaseActivity activity, TextView textView)
	{
		this.activity = activity;
		this.textView = textView;
	}
	
	// inner class's outer reference
	final AssetInfoBaseActivity activity;
	final TextView textView;
	
	@Override
	public final void run()
	{
		textView.setVisibility(View.INVISIBLE);
	}
}
