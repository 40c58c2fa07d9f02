package com.allavel.videoplayer;

import com.allavel.vodapp4tv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The requested source can't be played in the pushed-video player: offers the other sources in
 * the settings, or says that nothing was found when there are none.
 */
class SourceMismatchPrompt implements Runnable {
	final VideoPlayer4AliActivity activity;
	final String[] labels;
	final String[] codes;
	final String resourceCode;

	SourceMismatchPrompt(VideoPlayer4AliActivity activity, String[] labels, String[] codes, String resourceCode) {
		this.activity = activity;
		this.labels = labels;
		this.codes = codes;
		this.resourceCode = resourceCode;
	}

	@Override
	public void run() {
		List<String> names = new ArrayList<String>();
		List<String> others = new ArrayList<String>();
		for (int i = 0; i < codes.length; i++) {
			if (!resourceCode.equals(codes[i])) {
				names.add(labels[i]);
				others.add(codes[i]);
			}
		}
		activity.sourceNames = names.toArray(new String[0]);
		activity.sourceCodes = others.toArray(new String[0]);
		activity.sourceIndex = -1;
		if (activity.sourceCodes.length > 0) {
			activity.showSettingsDialog();
		} else {
			activity.mainHandler.obtainMessage(9, activity.getString(R.string.epg_exception_notfound)).sendToTarget();
		}
	}
}
