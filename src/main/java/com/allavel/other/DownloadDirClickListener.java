package com.allavel.other;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.allavel.common.UserPrefs;
import com.allavel.vodapp4tv.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The download folder row: offers the storages (the shared one and the app's folder on each
 * volume); the downloads go to the app's folder on the one picked.
 */
final class DownloadDirClickListener implements OnClickListener {

	final SettingDetailActivity activity;

	DownloadDirClickListener(SettingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		final List<String> roots = new ArrayList<String>();
		roots.add(Environment.getExternalStorageDirectory().getAbsolutePath() + "/");
		for (File dir : activity.getExternalFilesDirs(null)) {
			if (dir != null && !roots.contains(dir.getAbsolutePath() + "/")) {
				roots.add(dir.getAbsolutePath() + "/");
			}
		}
		new AlertDialog.Builder(activity).setTitle(R.string.setting_download)
				.setItems(roots.toArray(new String[roots.size()]), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String root = roots.get(which);
						UserPrefs.setDownloadDir(activity, root + activity.getString(R.string.kuaishou_downloadDir));
						TextView dirView = (TextView) activity.findViewById(R.id.setting_download_dir);
						if (dirView != null) {
							dirView.setText(root);
						}
					}
				}).show();
	}
}
