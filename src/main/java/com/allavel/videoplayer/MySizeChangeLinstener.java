package com.allavel.videoplayer;

/**
 * Told when the playing video changes size (the players re-apply their scale then). The same
 * thing as VideoView.ViewControllerListener under the players' own name.
 */
public interface MySizeChangeLinstener extends VideoView.ViewControllerListener {

	void doMyThings();

	@Override
	default void onPlaybackChanged() {
		doMyThings();
	}
}
