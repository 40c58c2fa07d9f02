package com.allavel.common.util;

import android.app.Dialog;
import android.content.res.Resources;
import android.view.Window;
import android.view.WindowManager;

/**
 * Scales screens designed for a 1280 pixel wide TV to the display.
 */
public final class DisplayScaler {

	private static final float DESIGN_WIDTH = 1280f;
	/** The design width of a dialog. */
	private static final int DIALOG_WIDTH = 640;
	private static final DisplayScaler INSTANCE = new DisplayScaler();

	private DisplayScaler() {
	}

	public static DisplayScaler getInstance() {
		return INSTANCE;
	}

	/** Display width over the design width. */
	public static float getScaleX() {
		return Resources.getSystem().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
	}

	/** Gives the dialog's window the design dialog width, scaled to the display. */
	public static void scaleDialog(Dialog dialog) {
		Window window = dialog.getWindow();
		if (window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = (int) (DIALOG_WIDTH * getScaleX());
			window.setAttributes(params);
		}
	}
}
