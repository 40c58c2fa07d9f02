package com.allavel.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.allavel.common.UrlResolver;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInMedia;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CloudPushPlayerV4ActivityTest {

	private static final String PAGE = "http://www.site-a.example/v/7_1.html";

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

	/** What CloudPushPlayTask hands the player for a pushed page. */
	private static Intent pushed() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudPushPlayerV4Activity.class);
		intent.putStringArrayListExtra("urls",
				new ArrayList<String>(UrlResolver.resolve(PAGE, RuntimeEnvironment.getApplication(), 1)));
		intent.putExtra("playposition", 0);
		intent.putExtra("referer", PAGE);
		intent.putExtra("assetName", "Harbor Lights 第1集");
		intent.putExtra("isShowBreakPointPlayDialog", 1);
		intent.putExtra("latestPush", true);
		return intent;
	}

	private static CloudPushPlayerV4Activity play() throws Exception {
		CloudPushPlayerV4Activity player = Robolectric.buildActivity(CloudPushPlayerV4Activity.class, pushed()).setup().get();
		VideoPlayerV4ActivityTest.createSurface(player.videoView);
		VideoPlayerV4ActivityTest.waitFor(() -> player.videoView.isPlaying());
		return player;
	}

	@Test
	public void playsThePushedSegmentsInTurnAndEndsWithTheLast() throws Exception {
		CloudPushPlayerV4Activity player = play();
		assertTrue(player.videoView.isPlaying());
		assertEquals(2, player.segments.size());
		assertEquals("第1节/共2节 Harbor Lights 第1集", player.titleView.getText().toString());

		player.videoView.onCompletionListener.onCompletion(player.videoView.mediaPlayer);
		VideoPlayerV4ActivityTest.waitFor(() -> player.currentIndex == 1 && player.videoView.isPlaying());
		assertEquals("第2节/共2节 Harbor Lights 第1集", player.titleView.getText().toString());

		player.videoView.onCompletionListener.onCompletion(player.videoView.mediaPlayer);
		assertTrue(player.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
	}

	@Test
	public void aPlayErrorOffersTheSoftDecodePlayer() throws Exception {
		CloudPushPlayerV4Activity player = play();

		player.videoView.onErrorListener.onError(player.videoView.mediaPlayer, 1, -1004);
		VideoPlayerV4ActivityTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(player.errorShown);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent soft = shadowOf(player).getNextStartedActivity();
		assertEquals(VideoPlayerSWActivity.class.getName(), soft.getComponent().getClassName());
		assertEquals(PAGE, soft.getStringExtra("referer"));
		assertEquals(2, soft.getStringArrayListExtra("urls").size());
		assertTrue(player.isFinishing());
	}
}
