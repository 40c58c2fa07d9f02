/*
 * Another dialog click listener that ignores every button or item position it receives and changes
 * no state.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;

final class EmptyActivityDialogListener2 implements DialogInterface.OnClickListener {
	EmptyActivityDialogListener2(FileManagerActivity activity) {
	    this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int position) {
	}

	private final FileManagerActivity activity;
}
