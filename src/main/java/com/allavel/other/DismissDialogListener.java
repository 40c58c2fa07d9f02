/*
 * Cancel button of the machine name dialog. It closes the editor's dialog without saving anything.
 */
package com.allavel.other;

import android.view.View;
import android.view.View.OnClickListener;

final class DismissDialogListener implements OnClickListener {

	final MachineNameEditor holder;

	DismissDialogListener(MachineNameEditor holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		holder.dialog.dismiss();
	}
}
