/*
 * Turns status messages into updates of the about screen's server rows. Each case sets one row's
 * state label from arg1, hides that row's bar view, shows the state label and writes the row
 * caption as a fixed prefix plus obj. The handler writes straight into the activity's view fields.
 * The no-argument Handler constructor binds it to the Looper of the creating thread, so it has to
 * be created on the thread that owns those views.
 */
package com.allavel.other;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.allavel.common.util.ValueUtils;

/**
 * Fills the server status rows of KSAboutActivity. what 1 to 9 picks the row, arg1 goes through
 * KSAboutActivity.getStateText, and obj is added to the label, or "" if it is null.
 */
final class AboutStatusHandler extends Handler {

	/**
	 * Activity whose row views every case writes to. It is fixed at construction and never
	 * replaced.
	 */
	final KSAboutActivity activity;

	AboutStatusHandler(KSAboutActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// A what value outside 1 to 9 matches no case, so no row changes and only the base handler
		// runs.
		switch (msg.what) {
		case 1:
			activity.serviceConfigState.setText(KSAboutActivity.getStateText(activity, msg.arg1));
			// The bar is hidden and the state label shown in the same step, so a row shows either
			// its bar or its result, never both.
			activity.serviceConfigBar.setVisibility(View.GONE);
			activity.serviceConfigState.setVisibility(View.VISIBLE);
			activity.serviceConfigText.setText("页面服务器 " + ValueUtils.asString(msg.obj, ""));
			break;
		case 2:
			activity.urlState.setText(KSAboutActivity.getStateText(activity, msg.arg1));
			activity.urlBar.setVisibility(View.GONE);
			activity.urlState.setVisibility(View.VISIBLE);
			activity.urlText.setText("官网服务器 " + ValueUtils.asString(msg.obj, ""));
			break;
		case 3:
			activity.singleAssetPrefixState.setText(KSAboutActivity.getStateText(activity, msg.arg1));
			activity.singleAssetPrefixBar.setVisibility(View.GONE);
			activity.singleAssetPrefixState.setVisibility(View.VISIBLE);
			activity.singleAssetPrefixText.setText("搜索服务器 " + ValueUtils.asString(msg.obj, ""));
			break;
		case 4:
			activity.serviceState.setText(KSAboutActivity.getStateText(activity, msg.arg1));
			activity.serviceBar.setVisibility(View.GONE);
			activity.serviceState.setVisibility(View.VISIBLE);
			activity.serviceText.setText("service " + ValueUtils.asString(msg.obj, ""));
			break;
		case 5:
			activity.service1State.setText(KSAboutActivity.getStateText(activity, msg.arg1));
			activity.service1Bar.setVisibility(View.GONE);
			activity.service1State.setVisibility(View.VISIBLE);
			activity.service1Text.setText("service1 " + ValueUtils.asString(msg.obj, ""));
			break;
		case 6:
			activity.service2State.setText(KSAboutActivity.getStateText(activity, msg.arg1));
			activity.service2Bar.setVisibility(View.GONE);
			activity.service2State.setVisibility(View.VISIBLE);
			activity.service2Text.setText("service2 " + ValueUtils.asString(msg.obj, ""));
			break;
		case 7:
			activity.service3State.setText(KSAboutActivity.getStateText(activity, msg.arg1));
			activity.service3Bar.setVisibility(View.GONE);
			activity.service3State.setVisibility(View.VISIBLE);
			activity.service3Text.setText("service3 " + ValueUtils.asString(msg.obj, ""));
			break;
		case 8:
			activity.service4State.setText(KSAboutActivity.getStateText(activity, msg.arg1));
			activity.service4Bar.setVisibility(View.GONE);
			activity.service4State.setVisibility(View.VISIBLE);
			activity.service4Text.setText("service4 " + ValueUtils.asString(msg.obj, ""));
			break;
		case 9:
			activity.service5State.setText(KSAboutActivity.getStateText(activity, msg.arg1));
			activity.service5Bar.setVisibility(View.GONE);
			activity.service5State.setVisibility(View.VISIBLE);
			activity.service5Text.setText("service5 " + ValueUtils.asString(msg.obj, ""));
			break;
		}
		// The base Handler.handleMessage does nothing, so this call adds no behaviour after the
		// row update.
		super.handleMessage(msg);
	}
}
