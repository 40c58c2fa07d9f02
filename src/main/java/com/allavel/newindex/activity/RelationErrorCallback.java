/*
 * Handles a failed relation task by printing the stack trace only. No message is shown, and the
 * related grid is left as it is.
 */
package com.allavel.newindex.activity;

import android.content.Context;

import com.allavel.common.task.ErrorCallback;

final class RelationErrorCallback extends ErrorCallback {
	RelationErrorCallback(AssetInfoBaseActivity activity)
    {
        this.activity = activity;
    }
	
	// inner class's outer reference
	final AssetInfoBaseActivity activity;
	
	@Override
	public final void onError(Context context, Exception exception)
    {
        exception.printStackTrace();
    }
}
