/*
 * Thread that, only when the main activity still needs initialising, preloads its image cache and
 * then loads the home-page data.
 */
package com.allavel.newindex.activity;

import com.allavel.common.ImageLoader;

final class InitThread extends Thread {
	
	InitThread(IndexMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		super.run();
		if (activity.needsInit()) {
       		//预加载
       		ImageLoader.preload(activity.cache);
			//初始化首页数据
        	activity.initData();
		}
	}
	
	final IndexMainActivity activity;
}
