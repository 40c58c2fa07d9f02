/*
 * Shows a long toast saying that opening failed because the screen was not found, using the
 * application context rather than the activity.
 */
package com.allavel.newindex.activity;

import android.widget.Toast;

/**
 * 显示开启失败的窗口
 */
final class ShowOpenFailedRunnable implements Runnable {
	
	ShowOpenFailedRunnable(IndexBaseActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void run() {
        Toast.makeText(activity.getApplication(), "开启失败：界面未找到", Toast.LENGTH_LONG).show();
    }
    
    final IndexBaseActivity activity;
}
