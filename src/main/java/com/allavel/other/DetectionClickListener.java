/*
 * Opens a detection dialog that lists server labels, then starts the activity's
 * ServiceCheckThread. Before building the dialog, it resolves the package name and substitutes it
 * for the {packageName} placeholder in serviceUrls[1]. initDialogViews is called first, before the
 * text views and dialogView are used.
 */
package com.allavel.other;

import android.app.AlertDialog;
import android.view.View;

import com.allavel.common.util.UrlUtils;
import com.allavel.vodapp4tv.R;

final class DetectionClickListener implements View.OnClickListener {
	final KSAboutActivity activity;

	DetectionClickListener(KSAboutActivity kSAboutActivity) {
		this.activity = kSAboutActivity;
	}

	public final void onClick(View view) {
		KSAboutActivity.initDialogViews(activity);
		activity.dialogBuilder = new AlertDialog.Builder(activity.context);
		activity.dialogBuilder.setTitle(R.string.detection_btn);
		try {
			// If the lookup throws, packageName keeps its previous value, and the replace below
			// uses that value.
			activity.packageName = activity.context.getPackageManager()
					.getPackageInfo(activity.context.getPackageName(), 0).packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		String str = UrlUtils.replace(activity.serviceUrls[1], "{packageName}",
				activity.packageName);
		// The substituted URL is stored back in the shared array, so later clicks see the already
		// replaced address.
		activity.serviceUrls[1] = str;
		activity.serviceConfigText.setText("页面服务器");
		activity.urlText.setText("官网服务器");
		activity.singleAssetPrefixText.setText("搜索服务器");
		activity.serviceText.setText("service");
		activity.service1Text.setText("service1");
		activity.service2Text.setText("service2");
		activity.service3Text.setText("service3");
		activity.service4Text.setText("service4");
		activity.service5Text.setText("service5");
		activity.dialogBuilder.setView(activity.dialogView);
		activity.dialogBuilder.setNegativeButton(activity
				.getString(R.string.str_cancel), null);
		activity.dialogBuilder.show();
		// The thread is started after show(), so checking begins once the dialog is on screen.
		activity.new ServiceCheckThread().start();
	}
}
