package com.allavel.common.ksview;

import android.content.Context;

import com.allavel.common.task.SuccessCallback;

import java.util.Map;

/**
 * Nothing to do once the player is open.
 */
final class SendSuccessListener extends SuccessCallback {
	final MyScrollview scrollView;

	SendSuccessListener(MyScrollview scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> result) {
	}
}
