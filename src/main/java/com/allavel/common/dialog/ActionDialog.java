package com.allavel.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks what to do when a player's links have expired: fetch them again, go on with the old ones,
 * or leave.
 */
public class ActionDialog {

	public interface ReloadListener {
		void onReload();
	}

	public interface ContinueListener {
		void onContinue();
	}

	public interface ExitListener {
		void onExit();
	}

	private final Context context;
	private String message;
	private ReloadListener reloadListener;
	private ContinueListener continueListener;
	private ExitListener exitListener;

	public ActionDialog(Context context) {
		this.context = context;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setListener(ReloadListener listener) {
		reloadListener = listener;
	}

	public void setListener(ContinueListener listener) {
		continueListener = listener;
	}

	public void setListener(ExitListener listener) {
		exitListener = listener;
	}

	public void show() {
		new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
				.setPositiveButton("\u91cd\u65b0\u83b7\u53d6", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (reloadListener != null) {
							reloadListener.onReload();
						}
					}
				}).setNeutralButton("\u7ee7\u7eed\u64ad\u653e", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (continueListener != null) {
							continueListener.onContinue();
						}
					}
				}).setNegativeButton("\u9000\u51fa", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (exitListener != null) {
							exitListener.onExit();
						}
					}
				}).show();
	}
}
