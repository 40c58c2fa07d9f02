// Stand-in for Vitamio's LibsChecker (the decoder library can't be had here): the stand-in player
// plays through android.media.MediaPlayer, so its "native libs" are always present.
package io.vov.vitamio;

import android.app.Activity;

public final class LibsChecker {

	private LibsChecker() {
	}

	/** The libs are present: nothing to unpack, the caller goes on. */
	public static boolean checkVitamioLibs(Activity context) {
		return true;
	}
}
