package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The QR code dialog's OK button: closes the dialog.
 */
final class TwoCodeButtonClickListener implements View.OnClickListener {

	final TwoCodeDialogActivity activity;
	final ImageView kanpianView;
	final TextView title;
	final TextView okButton;
	final ImageView twoCodeView;
	final TextView hint;

	TwoCodeButtonClickListener(TwoCodeDialogActivity activity, ImageView kanpianView, TextView title,
			TextView okButton, ImageView twoCodeView, TextView hint) {
		this.activity = activity;
		this.kanpianView = kanpianView;
		this.title = title;
		this.okButton = okButton;
		this.twoCodeView = twoCodeView;
		this.hint = hint;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
