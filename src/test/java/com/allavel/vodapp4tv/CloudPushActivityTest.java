package com.allavel.vodapp4tv;

import static com.allavel.other.SettingScreens.logIn;
import static com.allavel.other.SettingScreens.openFromTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.allavel.common.HttpUtils;
import com.allavel.other.SettingDetailActivity;
import com.allavel.videoplayer.CloudPushPlayerV4Activity;
import com.allavel.videoplayer.VideoPlayerV4ActivityTest;
import com.allavel.videoplayer.VideoView;

import java.net.URLEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInMedia;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CloudPushActivityTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
		StandInMedia.register();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static void waitFor(java.util.function.BooleanSupplier condition, int tries) throws InterruptedException {
		for (int i = 0; i < tries && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Logs in on the user settings screen, which binds the account to this device. */
	static void logInWithBinding() throws InterruptedException {
		logIn(openFromTile(R.id.index_settinguser_rl, SettingDetailActivity.class), "tvfan", "fan123");
	}

	/** The push screen of the account logged in and bound, its list loaded. */
	static CloudPushActivity openBound() throws InterruptedException {
		logInWithBinding();
		CloudPushActivity activity = Robolectric.buildActivity(CloudPushActivity.class).setup().get();
		waitFor(() -> activity.adapter.getCount() > 0, 200);
		return activity;
	}

	/** The intent the play task starts once the pushed link is resolved (or sent on as a page). */
	static Intent nextStarted(CloudPushActivity activity, int tries) throws InterruptedException {
		ShadowActivity shadow = shadowOf(activity);
		waitFor(() -> shadow.peekNextStartedActivity() != null, tries);
		return shadow.getNextStartedActivity();
	}

	@Test
	public void listsTheBoundAccountsPushesAndPlaysANewPush() throws Exception {
		CloudPushActivity activity = openBound();

		assertEquals("tvfan", ((TextView) activity.findViewById(R.id.clouduser_info)).getText());
		assertEquals(2, activity.adapter.getCount());
		assertEquals("今日天气（网页）", activity.adapter.getItem(0).getContentName());
		assertEquals("Harbor Lights 第1集", activity.adapter.getItem(1).getContentName());
		assertTrue(activity.polling);

		// a phone pushes a link; the next poll plays it
		String page = "http://www.site-a.example/v/2_1.html";
		HttpUtils.getUrlContent("http://api.example/webservice/tv/cloudpush.jsp?action=push&login_name=tvfan&contenturl="
				+ URLEncoder.encode(page, "UTF-8") + "&contentname=" + URLEncoder.encode("山城往事", "UTF-8"));
		Intent player = nextStarted(activity, 400);
		assertNotNull(player);
		assertEquals(CloudPushPlayerV4Activity.class.getName(), player.getComponent().getClassName());
		assertEquals(page, player.getStringExtra("referer"));
		assertEquals("山城往事", player.getStringExtra("assetName"));
		assertTrue(player.getBooleanExtra("latestPush", false));
		assertEquals(2, player.getStringArrayListExtra("urls").size());
		assertTrue(player.getStringArrayListExtra("urls").get(0).startsWith("http://media.example/standin/clip.wav?asset=2&"));
		assertEquals(page, activity.currentPlayContentUrl);
		CloudPushActivity.stopPush(activity);
	}

	@Test
	public void aClickedPushPlaysWithItsResolvedUrls() throws Exception {
		CloudPushActivity activity = openBound();
		ListView list = activity.listView;
		list.measure(0, 0);
		list.layout(0, 0, 1000, 1000);
		list.performItemClick(list.getChildAt(1), 1, 1);

		Intent player = nextStarted(activity, 200);
		assertEquals(CloudPushPlayerV4Activity.class.getName(), player.getComponent().getClassName());
		assertEquals(1, player.getIntExtra("playposition", -1));
		assertEquals(0, player.getIntExtra("isShowBreakPointPlayDialog", -1));
		assertEquals("http://www.site-a.example/v/7_1.html", player.getStringExtra("referer"));
		assertEquals(2, player.getStringArrayListExtra("urls").size());
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.content_new_img).getVisibility());
		CloudPushActivity.stopPush(activity);

		// the player plays the resolved link
		VideoView video = (VideoView) Robolectric.buildActivity(CloudPushPlayerV4Activity.class, player).setup().get().findViewById(R.id.VideoView01);
		VideoPlayerV4ActivityTest.createSurface(video);
		VideoPlayerV4ActivityTest.waitFor(() -> video.isPlaying());
		assertTrue(video.isPlaying());
	}

	@Test
	public void withoutABoundAccountItOffersTheCloudSettings() throws Exception {
		CloudPushActivity activity = Robolectric.buildActivity(CloudPushActivity.class).setup().get();

		assertEquals(View.VISIBLE, activity.findViewById(R.id.content_notlogin_rl).getVisibility());
		assertEquals(0, activity.adapter.getCount());
		activity.findViewById(R.id.clouduser_change_btn_bak).performClick();
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingDetailActivity.class.getName(), settings.getComponent().getClassName());
		assertEquals("cloudshare_explain", settings.getStringExtra("select_setting"));
	}

	@Test
	public void aFailedLoadOffersARefreshThatLoadsTheListAgain() throws Exception {
		logInWithBinding();
		server.stop();
		CloudPushActivity activity = Robolectric.buildActivity(CloudPushActivity.class).setup().get();
		View refresh = activity.findViewById(R.id.content_push_refresh_rl);
		waitFor(() -> refresh.getVisibility() == View.VISIBLE, 200);
		assertEquals(View.VISIBLE, refresh.getVisibility());
		assertEquals(0, activity.adapter.getCount());

		server = StandInServer.start();
		activity.findViewById(R.id.cloudpush_refresh_btn).performClick();
		waitFor(() -> activity.adapter.getCount() > 0, 200);
		assertEquals(View.GONE, refresh.getVisibility());
		assertEquals(2, activity.adapter.getCount());
		CloudPushActivity.stopPush(activity);
	}
}
