/*
 * Supplies a dialog click handler that does nothing; it also ignores the fragment it is given.
 */
package com.allavel.newindex.player;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
	EmptyClickListener(PlayerFragment fragment) {
		
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {

	}

}
