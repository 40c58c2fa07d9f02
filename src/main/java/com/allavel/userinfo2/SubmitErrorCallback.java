/*
 * Shows a fixed network-problem, submit-failed toast when the submit task fails; neither the
 * exception nor the owner is used.
 */
package com.allavel.userinfo2;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.task.ErrorCallback;

final class SubmitErrorCallback extends ErrorCallback {
	final SubmitClickListener owner;

	SubmitErrorCallback(SubmitClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onError(Context context, Exception e) {
		Toast.makeText(context, "网络问题,提交失败", Toast.LENGTH_SHORT).show();
	}

}
