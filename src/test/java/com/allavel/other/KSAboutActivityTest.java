package com.allavel.other;

import static com.allavel.other.SettingScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.allavel.vodapp4tv.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class KSAboutActivityTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The other settings' about row opens the about screen. */
	private static KSAboutActivity open() {
		SettingDetailActivity other = SettingScreens.openFromTile(R.id.index_settingother_rl, SettingDetailActivity.class);
		other.findViewById(R.id.setting_other_about_rl).performClick();
		KSAboutActivity activity = Robolectric.buildActivity(KSAboutActivity.class,
				shadowOf(other).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void showsAppInfoAndChecksTheServers() throws Exception {
		KSAboutActivity activity = open();
		assertEquals("版本 1.0", ((TextView) activity.findViewById(R.id.ksapp_versionname)).getText().toString());
		assertEquals(activity.getString(R.string.app_description),
				((TextView) activity.findViewById(R.id.ksapp_description)).getText().toString());

		activity.findViewById(R.id.ksapp_detectione_btn).performClick();
		waitFor(() -> activity.service5State.getVisibility() == View.VISIBLE);
		assertEquals("连接成功", activity.serviceConfigState.getText().toString());
		assertEquals("连接成功", activity.urlState.getText().toString());
		assertEquals("连接成功", activity.singleAssetPrefixState.getText().toString());
		assertEquals("连接成功", activity.serviceState.getText().toString());
		// the stand-in has service2 down: a failure, not a timeout
		assertEquals("连接失败", activity.service2State.getText().toString());
		assertEquals(View.GONE, activity.service2Bar.getVisibility());
		assertEquals("service2 UnknownHost", activity.service2Text.getText().toString());
	}

	@Test
	public void sendsAComplaint() throws Exception {
		KSAboutActivity activity = open();
		activity.findViewById(R.id.ksapp_complain_btn).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("投诉已提交，谢谢！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void complaintNotStoredSaysSo() throws Exception {
		server.stop();
		KSAboutActivity activity = open();
		activity.findViewById(R.id.ksapp_complain_btn).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("投诉提交失败，请重试", ShadowToast.getTextOfLatestToast());
	}
}
