package com.allavel.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.allavel.common.util.UrlUtils;
import com.allavel.vodapp4tv.AppConfig;

import org.json.JSONObject;

/**
 * Asks the server for the app's latest version and offers a newer one for download.
 */
public final class VersionUpdater {

	private VersionUpdater() {
	}

	/** Checks in the background; showNoUpdate also tells when the app is up to date. */
	public static void checkUpdate(final Context context, final boolean showNoUpdate) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread("VersionUpdater") {
			public void run() {
				JSONObject latest = null;
				int versionCode = 0;
				try {
					PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
					versionCode = info.versionCode;
					String url = UrlUtils.replaceParam(UrlUtils.replaceParam(AppConfig.VERSION_URL,
							"{packageName}", info.packageName), "{versionCode}", "" + versionCode);
					String reply = HttpUtils.getUrlContent(url);
					latest = reply != null ? new JSONObject(reply) : null;
				} catch (Exception e) {
					e.printStackTrace();
				}
				final JSONObject answer = latest;
				final boolean newer = answer != null && answer.optInt("versioncode") > versionCode;
				handler.post(new Runnable() {
					public void run() {
						if (newer && context instanceof Activity && !((Activity) context).isFinishing()) {
							offer(context, answer.optString("versionname"), answer.optString("url"));
						} else if (showNoUpdate && !newer) {
							Toast.makeText(context, answer == null ? "版本检查失败" : "已是最新版本",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}

	private static void offer(final Context context, String versionName, final String url) {
		new AlertDialog.Builder(context).setTitle("发现新版本 " + versionName)
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				}).setNegativeButton("取消", null).show();
	}
}
