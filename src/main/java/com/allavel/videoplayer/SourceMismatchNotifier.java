package com.allavel.videoplayer;

import com.allavel.common.model.PlayUrl;
import com.allavel.vodapp4tv.R;

import java.util.List;

/**
 * The requested source can't be played: offers the other sources in the settings, or says that
 * nothing was found when there are none.
 */
class SourceMismatchNotifier implements Runnable {
	final VideoPlayerSWActivity activity;
	final List<PlayUrl> sources;
	final String resourceCode;

	SourceMismatchNotifier(VideoPlayerSWActivity activity, List<PlayUrl> sources, String resourceCode) {
		this.activity = activity;
		this.sources = sources;
		this.resourceCode = resourceCode;
	}

	@Override
	public void run() {
		// removeAndGetTitles drops the requested source from the list itself, so the codes below
		// are those of the remaining sources.
		activity.sourceNames = VideoPlayerSWActivity.removeAndGetTitles(sources, resourceCode);
		activity.sourceCodes = VideoPlayerSWActivity.removeAndGetIds(sources, resourceCode);
		activity.sourceIndex = -1;
		if (activity.sourceCodes.length > 0) {
			activity.showSettings();
		} else {
			VideoPlayerSWActivity.sendSourceMessage(activity, activity.getString(R.string.epg_exception_notfound));
		}
	}
}
