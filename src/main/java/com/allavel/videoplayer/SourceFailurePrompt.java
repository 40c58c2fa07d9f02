package com.allavel.videoplayer;

/** The requested source gave no playable URL: the same offer as for a mismatched source. */
final class SourceFailurePrompt extends SourceMismatchPrompt {

	SourceFailurePrompt(VideoPlayer4AliActivity activity, String[] labels, String[] codes, String resourceCode) {
		super(activity, labels, codes, resourceCode);
	}
}
