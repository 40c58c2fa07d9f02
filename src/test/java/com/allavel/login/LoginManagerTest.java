package com.allavel.login;

import static com.allavel.other.SettingScreens.logIn;
import static com.allavel.other.SettingScreens.loginDialog;
import static com.allavel.other.SettingScreens.openFromTile;
import static com.allavel.other.SettingScreens.text;
import static com.allavel.other.SettingScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.allavel.common.UserPrefs;
import com.allavel.other.SettingDetailActivity;
import com.allavel.vodapp4tv.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Sign-in through Sina Weibo / QZone (the Frontia stand-in signs in its user "standin"). */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The login dialog's third-party button (shown in the pad package; the TV package hides it but
	 * keeps its listener), then the platform's button.
	 */
	private static void signInWith(Activity userScreen, int platformButton) {
		loginDialog(userScreen).findViewById(R.id.register_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(platformButton).performClick();
	}

	/** The settings screen the sign-in reopened, with the user it logged in. */
	private static SettingDetailActivity reopened(Activity userScreen) throws InterruptedException {
		waitFor(userScreen::isFinishing);
		Intent intent = shadowOf(userScreen).getNextStartedActivity();
		return Robolectric.buildActivity(SettingDetailActivity.class, intent).setup().get();
	}

	@Test
	public void sinaAccountLinkedToAnAccountLogsItIn() throws Exception {
		SettingDetailActivity activity = openFromTile(R.id.index_settinguser_rl, SettingDetailActivity.class);
		// an earlier login bound vipuser to this device
		logIn(activity, "vipuser", "vip123");
		activity.findViewById(R.id.setting_logoutuser_rl).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		signInWith(activity, R.id.sina_login);

		SettingDetailActivity reopened = reopened(activity);
		assertTrue(UserPrefs.isCloudBound(reopened));
		assertEquals("vipuser", text(reopened, R.id.setting_cloudshare_username));
		assertEquals(View.VISIBLE, reopened.findViewById(R.id.vip).getVisibility());
		assertEquals(View.VISIBLE, reopened.findViewById(R.id.setting_logoutuser_rl).getVisibility());
		assertEquals("vipuser", UserPrefs.getUserName(reopened));
	}

	@Test
	public void newQzoneAccountCompletesItsDetailsThenLogsIn() throws Exception {
		SettingDetailActivity activity = openFromTile(R.id.index_settinguser_rl, SettingDetailActivity.class);
		signInWith(activity, R.id.qq_login);
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.complete_supply) != null);

		Dialog supplement = ShadowDialog.getLatestDialog();
		((EditText) supplement.findViewById(R.id.ksusername)).setText("ab");
		((EditText) supplement.findViewById(R.id.kspassword)).setText("pw1234");
		supplement.findViewById(R.id.complete_supply).performClick();
		assertEquals(activity.getString(R.string.registerError), ShadowToast.getTextOfLatestToast());

		((EditText) supplement.findViewById(R.id.ksusername)).setText("vipuser");
		supplement.findViewById(R.id.complete_supply).performClick();
		waitFor(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) supplement.findViewById(R.id.ksusername)).setText("newviewer");
		supplement.findViewById(R.id.complete_supply).performClick();
		SettingDetailActivity reopened = reopened(activity);
		assertEquals("newviewer", text(reopened, R.id.setting_cloudshare_username));
		assertEquals(View.GONE, reopened.findViewById(R.id.vip).getVisibility());
	}

	@Test
	public void loggedInUserBindsAFreePlatformAccountButNotATakenOne() throws Exception {
		SettingDetailActivity activity = openFromTile(R.id.index_settinguser_rl, SettingDetailActivity.class);
		logIn(activity, "plainuser", "plain123");

		ShadowToast.reset();
		signInWith(activity, R.id.qq_login);
		waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));

		ShadowToast.reset();
		signInWith(activity, R.id.sina_login);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("您绑定的新浪微博已经被绑定过,绑定失败 !", ShadowToast.getTextOfLatestToast());
		assertEquals("plainuser", UserPrefs.getUserName(activity));
	}
}
