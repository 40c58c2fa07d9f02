/*
 * Starts a new LoadTask on the list activity that owns the given task, passing its current detail
 * so the list is loaded again.
 */
package com.allavel.newindex.activity;

import android.view.View;

/**
 * @description 重新加载按钮的点击事件
 */
final class LoadClickListener implements View.OnClickListener {
	
	LoadClickListener(AssetItemActivity.LoadTask holder) {
		this.holder = holder;
	}
	
	@Override
	public final void onClick(View v) {
		holder.outer.new LoadTask().execute(holder.outer.getDetail());
	}

	final AssetItemActivity.LoadTask holder;
}
