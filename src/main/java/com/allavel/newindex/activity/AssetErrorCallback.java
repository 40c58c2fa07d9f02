/*
 * Handles a failed asset task by printing the stack trace only. The screen gets no message and no
 * view changes.
 */
package com.allavel.newindex.activity;

import android.content.Context;

import com.allavel.common.task.ErrorCallback;

final class AssetErrorCallback extends ErrorCallback {
	AssetErrorCallback(AssetInfoBaseActivity activity)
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
