package com.allavel.other;

import android.app.AlertDialog;
import android.view.View;

import com.allavel.common.util.DeviceUtils;
import com.allavel.vodapp4tv.R;

/**
 * Shows the detection dialog, then checks the servers on a separate thread.
 */
final class DetectionClickListener implements View.OnClickListener {
	final KSAboutActivity activity;

	DetectionClickListener(KSAboutActivity kSAboutActivity) {
		this.activity = kSAboutActivity;
	}

	public final void onClick(View view) {
		activity.detectionSource();
		activity.dialogBuilder = new AlertDialog.Builder(activity.context);
		activity.dialogBuilder.setTitle(R.string.detection_btn);
		// If this lookup fails, packageName keeps its earlier value and the URL is built with
		// that.
		try {
			activity.packageName = activity.context.getPackageManager()
					.getPackageInfo(activity.context.getPackageName(), 0).packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		String str = DeviceUtils.replace(activity.urls[1], "{packageName}",
				activity.packageName);
		// The substituted URL is written back into urls[1], so later clicks see the
		// already-replaced string.
		activity.urls[1] = str;
		activity.pageServerView.setText("页面服务器");
		activity.officialServerView.setText("官网服务器");
		activity.searchServerView.setText("搜索服务器");
		activity.defaultServiceView.setText("service");
		activity.serviceView1.setText("service1");
		activity.serviceView2.setText("service2");
		activity.serviceView3.setText("service3");
		activity.serviceView4.setText("service4");
		activity.serviceView5.setText("service5");
		activity.dialogBuilder.setView(activity.dialogContentView);
		activity.dialogBuilder.setNegativeButton(activity
				.getString(R.string.str_cancel), null);
		activity.dialogBuilder.show();
		// Starts after the dialog is shown, so the status checks run off the UI thread.
		new Thread(activity.new AboutStatusHandler()).start();
	}
}
