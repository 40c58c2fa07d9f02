package com.allavel.other;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.allavel.common.util.TypeUtil;

/**
 * Fills the server status rows of KSAboutActivity. what 1 to 9 picks the row, arg1 goes through
 * formatStatus, and obj is added to the label, or "" if it is null.
 */
final class AboutStatusHandler extends Handler {

	final KSAboutActivity activity;

	AboutStatusHandler(KSAboutActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Each case hides that row's progress view and shows its status. Other codes change no
		// view.
		switch (msg.what) {
		case 1:
			activity.pageServerStatus.setText(activity.formatStatus(msg.arg1));
			activity.pageServerProgress.setVisibility(View.GONE);
			activity.pageServerStatus.setVisibility(View.VISIBLE);
			activity.pageServerLabel.setText("页面服务器 " + TypeUtil.asString(msg.obj, ""));
			break;
		case 2:
			activity.officialServerStatus.setText(activity.formatStatus(msg.arg1));
			activity.officialServerProgress.setVisibility(View.GONE);
			activity.officialServerStatus.setVisibility(View.VISIBLE);
			activity.officialServerLabel.setText("官网服务器 " + TypeUtil.asString(msg.obj, ""));
			break;
		case 3:
			activity.searchServerStatus.setText(activity.formatStatus(msg.arg1));
			activity.searchServerProgress.setVisibility(View.GONE);
			activity.searchServerStatus.setVisibility(View.VISIBLE);
			activity.searchServerLabel.setText("搜索服务器 " + TypeUtil.asString(msg.obj, ""));
			break;
		case 4:
			activity.serviceStatus.setText(activity.formatStatus(msg.arg1));
			activity.serviceProgress.setVisibility(View.GONE);
			activity.serviceStatus.setVisibility(View.VISIBLE);
			activity.serviceLabel.setText("service " + TypeUtil.asString(msg.obj, ""));
			break;
		case 5:
			activity.service1Status.setText(activity.formatStatus(msg.arg1));
			activity.service1Progress.setVisibility(View.GONE);
			activity.service1Status.setVisibility(View.VISIBLE);
			activity.service1Label.setText("service1 " + TypeUtil.asString(msg.obj, ""));
			break;
		case 6:
			activity.service2Status.setText(activity.formatStatus(msg.arg1));
			activity.service2Progress.setVisibility(View.GONE);
			activity.service2Status.setVisibility(View.VISIBLE);
			activity.service2Label.setText("service2 " + TypeUtil.asString(msg.obj, ""));
			break;
		case 7:
			activity.service3Status.setText(activity.formatStatus(msg.arg1));
			activity.service3Progress.setVisibility(View.GONE);
			activity.service3Status.setVisibility(View.VISIBLE);
			activity.service3Label.setText("service3 " + TypeUtil.asString(msg.obj, ""));
			break;
		case 8:
			activity.service4Status.setText(activity.formatStatus(msg.arg1));
			activity.service4Progress.setVisibility(View.GONE);
			activity.service4Status.setVisibility(View.VISIBLE);
			activity.service4Label.setText("service4 " + TypeUtil.asString(msg.obj, ""));
			break;
		case 9:
			activity.service5Status.setText(activity.formatStatus(msg.arg1));
			activity.service5Progress.setVisibility(View.GONE);
			activity.service5Status.setVisibility(View.VISIBLE);
			activity.service5Label.setText("service5 " + TypeUtil.asString(msg.obj, ""));
			break;
		}
		// Passed on to Handler for every code, handled or not.
		super.handleMessage(msg);
	}
}
