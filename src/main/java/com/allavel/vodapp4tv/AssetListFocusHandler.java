/*
 * Makes the asset grid focusable again on any message. AssetListHandler sends it with a 100 ms
 * delay after adding items on devices with the matching brand.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;

//小米手机 获取焦点异常
final class AssetListFocusHandler extends Handler {
	final AssetListHandler handler;
	
	AssetListFocusHandler(AssetListHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		this.handler.activity.assetGridView.setFocusable(true);
  }
}
