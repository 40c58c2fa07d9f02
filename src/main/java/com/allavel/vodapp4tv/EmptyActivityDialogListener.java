package com.allavel.vodapp4tv;

import android.content.DialogInterface;

/**
 * Button handler that does nothing. The dialog closes by itself after a button click.
 */
final class EmptyActivityDialogListener implements DialogInterface.OnClickListener {
	EmptyActivityDialogListener(FileManagerActivity paramFileManagerActivity) {
	    activity = paramFileManagerActivity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, int which) {
	}

	private final FileManagerActivity activity;
}
