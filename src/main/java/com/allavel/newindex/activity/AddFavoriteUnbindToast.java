package com.allavel.newindex.activity;

import android.widget.Toast;

final class AddFavoriteUnbindToast implements Runnable {
	AddFavoriteUnbindToast(AddFavoriteTask parent, String path)
    {
        this.parent = parent;
        this.path = path;
    }
	
	// inner class's outer reference
	final AddFavoriteTask parent;
	final String path;
	
	/**
	 * Same message as the cancel path, but built with the activity as context instead of the
	 * application.
	 */
	public final void run()
    {
		Toast toast = Toast.makeText(parent.parent.activity, (new StringBuilder()).append("青橙账号 ").append(path).append(" 已与您的设备解除绑定，您的操作无法进行云同步").toString(), Toast.LENGTH_LONG);
        toast.show();
    }
}
