package com.allavel.vodapp4tv;

import static com.allavel.vodapp4tv.BangDanActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.allavel.common.model.AppInfo;
import com.allavel.other.SettingScreens;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppMarketActivityTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static AppMarketActivity openMarket() {
		return SettingScreens.openFromTile(R.id.index_settingappmarket_rl, AppMarketActivity.class);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void marketListsAppsDownloadsOneAndSendsItsInstall() throws Exception {
		final AppMarketActivity market = openMarket();
		// the stand-in pages by 2; the partner's third app comes with the second page
		waitFor(() -> market.appAdapter.getCount() == 3);
		AppInfo weather = (AppInfo) market.appAdapter.getItem(0);
		assertEquals("天气预报", weather.getName());
		assertEquals("象棋", ((AppInfo) market.appAdapter.getItem(2)).getName());

		((GridView) market.findViewById(R.id.main_applist_gv)).performItemClick(null, 0, 0);
		Dialog info = ShadowDialog.getLatestDialog();
		assertEquals("天气预报", text(info, R.id.appname_tv));
		assertEquals("2.1", text(info, R.id.appversion_tv));
		assertEquals("2026-10-08", text(info, R.id.appupdatetime_tv));
		Button download = (Button) info.findViewById(R.id.app_download_btn);
		// an app without a version name shows its version code
		market.showAppInfoDialog((AppInfo) market.appAdapter.getItem(2));
		assertEquals("3", text(ShadowDialog.getLatestDialog(), R.id.appversion_tv));
		assertEquals("立即下载", download.getText().toString());

		download.performClick();
		final Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> shadowOf(market).peekNextStartedActivity() != null);
		Intent install = shadowOf(market).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("com.example.weather.apk", apk.getName());
		assertEquals(40960, apk.length());
		assertTrue(!progress.isShowing());

		// downloaded: the dialog offers to install; installed: to open
		market.showAppInfoDialog(weather);
		assertEquals("安装", ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.app_download_btn)).getText().toString());
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.weather";
		shadowOf(market.getPackageManager()).installPackage(installed);
		market.showAppInfoDialog(weather);
		Button open = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.app_download_btn);
		assertEquals("打开", open.getText().toString());
		// opening starts the installed app's launcher screen
		ComponentName main = new ComponentName("com.example.weather", "com.example.weather.Main");
		shadowOf(market.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(market.getPackageManager()).addIntentFilterForActivity(main, launcher);
		open.performClick();
		assertEquals(main, shadowOf(market).getNextStartedActivity().getComponent());
	}

	@Test
	public void failedListOffersRetry() throws Exception {
		server.stop();
		final AppMarketActivity market = Robolectric.buildActivity(AppMarketActivity.class).setup().get();
		waitFor(() -> market.refreshButton.getVisibility() == View.VISIBLE);

		server = StandInServer.start();
		market.refreshButton.performClick();
		waitFor(() -> market.appAdapter.getCount() >= 2);
		assertEquals(View.GONE, market.refreshButton.getVisibility());
	}
}
