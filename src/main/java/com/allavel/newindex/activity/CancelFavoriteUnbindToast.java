/*
 * Shows a long toast, built with the application context, that names the cloud account whose
 * binding check answered 0. The cancel task posts it through runOnUiThread.
 */
package com.allavel.newindex.activity;

import android.widget.Toast;

final class CancelFavoriteUnbindToast implements Runnable {
	CancelFavoriteUnbindToast(CancelFavoriteTask parent, String accountName)
    {
        this.parent = parent;
        this.accountName = accountName;
    }
	
	// inner class's outer reference
	final CancelFavoriteTask parent;
	final String accountName;
	
	public final void run()
    {
        Toast toast = Toast.makeText(parent.parent.activity.getApplication(), (new StringBuilder()).append("青橙账号 ").append(accountName).append(" 已与您的设备解除绑定，您的操作无法进行云同步").toString(), Toast.LENGTH_LONG);
        toast.show();
    }
}
