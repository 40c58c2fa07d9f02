package com.allavel.videoplayer;

import com.allavel.common.model.PlayUrl;

import java.util.List;

/** The requested source gave no playable URL: the same offer as for a mismatched source. */
final class SourceUnplayableNotifier extends SourceMismatchNotifier {

	SourceUnplayableNotifier(VideoPlayerSWActivity activity, List<PlayUrl> sources, String resourceCode) {
		super(activity, sources, resourceCode);
	}
}
