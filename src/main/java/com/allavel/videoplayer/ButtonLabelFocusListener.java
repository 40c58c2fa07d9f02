package com.allavel.videoplayer;

import android.app.Activity;
import android.view.View;

/** Shows a controller button's label while the button has the focus. */
class ButtonLabelFocusListener implements View.OnFocusChangeListener {
	final Activity activity;
	final int labelId;

	ButtonLabelFocusListener(Activity activity, int labelId) {
		this.activity = activity;
		this.labelId = labelId;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.findViewById(labelId).setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
	}
}
