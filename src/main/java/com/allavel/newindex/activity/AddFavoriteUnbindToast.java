/*
 * Shows a long toast naming the cloud account whose binding check answered 0. The add-favorite
 * task posts it through runOnUiThread, so it is shown from the UI thread.
 */
package com.allavel.newindex.activity;

import android.widget.Toast;

final class AddFavoriteUnbindToast implements Runnable {
	AddFavoriteUnbindToast(AddFavoriteTask parent, String accountName)
    {
        this.parent = parent;
        this.accountName = accountName;
    }
	
	// inner class's outer reference
	final AddFavoriteTask parent;
	final String accountName;
	
	public final void run()
    {
		Toast toast = Toast.makeText(parent.parent.activity, (new StringBuilder()).append("青橙账号 ").append(accountName).append(" 已与您的设备解除绑定，您的操作无法进行云同步").toString(), Toast.LENGTH_LONG);
        toast.show();
    }
}
