/*
 * Success step of the play-last flow: plays the prepared item with the chosen source code, unless
 * no usable source is chosen and the asset lists at most one source.
 */
package com.allavel.newindex.activity;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.model.AssetItem;
import com.allavel.common.task.SuccessCallback;

import java.util.Map;

final class PlayResourceCallback extends SuccessCallback {

	PlayResourceCallback(PlayLastClickListener parent, String resourceCode, AssetItem item) {
		this.parent = parent;
		this.resourceCode = resourceCode;
		this.item = item;
	}
	
	@Override
	public final void onSuccess(Context ctx, Map<String, Object> result) {
		// "a,b" splits into 2 codes, while "a" or an empty string gives 1, so a length of 1 or
		// less means there is no other source to try.
		String[] mResourceCodes = parent.activity.getDetail().getResourceCodes().split(",");
		//验证resourcecode是否为空,如果为空 再根据资源数判断能否播放
		// (no chosen source comes as "")
		if ((resourceCode == null || resourceCode.length() == 0 || resourceCode.equals("letv")) && mResourceCodes.length <= 1) {
			Toast.makeText(parent.activity.dialogContext, "无法获取视频,请尝试选择其他视频来源", 
							Toast.LENGTH_LONG).show();
		} else {
			parent.activity.playItem(item, resourceCode, 0);
		}
	}
	
	final PlayLastClickListener parent;
	final String resourceCode;
	final AssetItem item;
}
