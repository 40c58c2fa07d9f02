package com.allavel.other;

import static com.allavel.other.SettingScreens.logIn;
import static com.allavel.other.SettingScreens.openFromTile;
import static com.allavel.other.SettingScreens.tileIntent;
import static com.allavel.other.SettingScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.allavel.common.UserPrefs;
import com.allavel.common.util.UrlUtils;
import com.allavel.vodapp4tv.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SetWallpaperActivityTest {

	private static final String FIRST = "http://img.vodportal.example/images/wallpaper_1.png";

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Picks the first wallpaper and returns the prompt's text, or null when none came up. */
	private static String pickFirst(SetWallpaperActivity activity) {
		Dialog before = ShadowDialog.getLatestDialog();
		activity.wallpaperGrid.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog prompt = ShadowDialog.getLatestDialog();
		return prompt == before ? null : ((TextView) prompt.findViewById(R.id.vip_tv)).getText().toString();
	}

	@Test
	public void wallpaperIsForVipUsersOnly() throws Exception {
		ActivityController<SetWallpaperActivity> controller = Robolectric.buildActivity(SetWallpaperActivity.class,
				tileIntent(R.id.index_settingwallpaper_rl, SetWallpaperActivity.class)).setup();
		SetWallpaperActivity activity = controller.get();
		// the stand-in's wallpapers for this partner
		waitFor(() -> activity.wallpaperAdapter.getCount() == 2);

		assertEquals(activity.getString(R.string.vip_dialog), pickFirst(activity));

		SettingDetailActivity user = openFromTile(R.id.index_settinguser_rl, SettingDetailActivity.class);
		logIn(user, "vipuser", "vip123");
		logIn(user, "plainuser", "plain123");
		controller.pause().resume();
		assertEquals(activity.getString(R.string.no_vip), pickFirst(activity));

		// log out, then pick the VIP account bound to this device
		user.findViewById(R.id.setting_logoutuser_rl).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		user.findViewById(R.id.setting_changeuser_rl).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.clouduserlist) != null);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.clouduserlist)).performItemClick(null, 0, 0);
		controller.pause().resume();
		assertEquals(null, pickFirst(activity));
		waitFor(() -> FIRST.equals(UserPrefs.getCurrentWallpaper(activity)));
		File image = new File(activity.getCacheDir(), UrlUtils.toFileName(FIRST));
		assertTrue(image.length() > 0);
		assertEquals(0, UserPrefs.getWallpaperPosition(activity));
		View row = activity.wallpaperAdapter.getView(0, null, activity.wallpaperGrid);
		assertEquals(View.VISIBLE, row.findViewById(R.id.wallpaperResult_rl).getVisibility());
	}
}
