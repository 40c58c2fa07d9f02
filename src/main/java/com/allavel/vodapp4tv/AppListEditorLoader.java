package com.allavel.vodapp4tv;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.allavel.common.model.AppItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed apps that have a launcher screen (this app aside), each marked chosen when
 * the saved choice names it, and hands them to the editor's handler (2).
 */
final class AppListEditorLoader implements Runnable {
	final MainAppListEditorActivity activity;

	AppListEditorLoader(MainAppListEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String selected = AppListMoreLoader.selectedIds(activity);
		PackageManager pm = activity.getPackageManager();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		List<AppItem> items = new ArrayList<AppItem>();
		List<String> seen = new ArrayList<String>();
		for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
			String id = info.activityInfo.packageName;
			if (id.equals(activity.getPackageName()) || seen.contains(id)) {
				continue;
			}
			seen.add(id);
			items.add(new AppItem(id, info.loadLabel(pm).toString(), 1, 0, null, info.loadIcon(pm),
					selected.contains("|" + id + "|") ? 1 : 0));
		}
		activity.myHandler.obtainMessage(2, items).sendToTarget();
	}
}
