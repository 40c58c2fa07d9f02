package com.allavel.videoplayer;

import static com.allavel.videoplayer.VideoPlayerV4ActivityTest.createSurface;
import static com.allavel.videoplayer.VideoPlayerV4ActivityTest.launch;
import static com.allavel.videoplayer.VideoPlayerV4ActivityTest.playFromDetail;
import static com.allavel.videoplayer.VideoPlayerV4ActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.allavel.vodapp4tv.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInMedia;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerSWActivityTest {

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

	private VideoPlayerSWActivity play(int assetType, long assetId, String resourceCode) throws Exception {
		VideoPlayerSWActivity activity = Robolectric.buildActivity(VideoPlayerSWActivity.class,
				launch(VideoPlayerSWActivity.class, assetType, assetId, 1, resourceCode)).setup().get();
		createSurface(activity.videoView);
		waitFor(() -> activity.videoView.isPlaying());
		assertTrue(activity.videoView.isPlaying());
		return activity;
	}

	@Test
	public void playsPausesAndGoesOnToTheNextSegment() throws Exception {
		VideoPlayerSWActivity activity = play(10, 1, "sitea");
		assertEquals(2, activity.playlist.size());
		assertEquals(60000L, activity.videoView.getDuration());

		activity.findViewById(R.id.btn_play).performClick();
		assertFalse(activity.videoView.isPlaying());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.twocode_main_rl).getVisibility());
		activity.findViewById(R.id.btn_play).performClick();
		assertTrue(activity.videoView.isPlaying());

		activity.findViewById(R.id.btn_forward).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30000L, activity.videoView.getCurrentPosition(), 500);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		waitFor(() -> activity.currentIndex == 1 && activity.videoView.isPlaying());
		assertEquals(1, activity.currentIndex);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		waitFor(() -> activity.isFinishing());
		assertTrue(activity.assetFinished);
	}

	@Test
	public void prevOnTheFirstEpisodeLeavesItsControlsWorking() throws Exception {
		VideoPlayerSWActivity activity = play(11, 2, "siteb");
		waitFor(() -> activity.assetItems != null);
		activity.findViewById(R.id.btn_prev).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.videoView.isPlaying());
		assertTrue(activity.findViewById(R.id.btn_play).isEnabled());
		assertTrue(activity.seekBar.isEnabled());
	}

	@Test
	public void expiredLinksAskWhetherToFetchThemAgain() throws Exception {
		VideoPlayerSWActivity activity = play(11, 2, "siteb");
		long fetched = System.currentTimeMillis() - 601 * 1000L;
		activity.lastFetchTime = fetched;
		activity.videoView.stopPlayback();

		activity.refreshAndPlay(0);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> activity.lastFetchTime > fetched && activity.videoView.isPlaying());
		assertTrue(activity.lastFetchTime > fetched);
		assertTrue(activity.videoView.isPlaying());
	}

	@Test
	public void goesOnFromTheHardPlayersSwitchAndKeepsTheSourceChosenFromTheDetail() throws Exception {
		// the hard player's switch goes on here where it was, from the source chosen
		ActivityController<VideoPlayerV4Activity> hard = playFromDetail(VideoPlayerV4Activity.class, 2,
				DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> hard.get().videoView.isPlaying());
		hard.get().videoView.seekTo(30000);
		shadowOf(Looper.getMainLooper()).idle();
		hard.get().showSettings();
		hard.get().settingsDialog.findViewById(R.id.sw_gt).performClick();
		Intent switched = shadowOf(hard.get()).getNextStartedActivity();
		hard.pause().stop().destroy();
		VideoPlayerSWActivity soft = Robolectric.buildActivity(VideoPlayerSWActivity.class, switched).setup().get();
		createSurface(soft.videoView);
		waitFor(() -> soft.videoView.getCurrentPosition() >= 30000);
		assertEquals("http://www.site-b.example/play/2/2/a", soft.currentVideo.getReferer());
		assertEquals(30000L, soft.videoView.getCurrentPosition(), 1000);

		// the detail now starts this player: 继续播放 goes on with the button's episode, then the
		// next starts at its beginning from the source chosen
		VideoPlayerSWActivity player = playFromDetail(VideoPlayerSWActivity.class, 2,
				DialogInterface.BUTTON_NEUTRAL).get();
		waitFor(() -> player.videoView.getCurrentPosition() >= 30000);
		assertEquals("http://www.site-b.example/play/2/2/a", player.currentVideo.getReferer());
		assertEquals(30000L, player.videoView.getCurrentPosition(), 1000);
		player.dismissSettings();
		player.findViewById(R.id.btn_next).performClick();
		waitFor(() -> player.currentVideo.getReferer().contains("/2/3/") && player.videoView.isPlaying());
		assertEquals("http://www.site-b.example/play/2/3/a", player.currentVideo.getReferer());
		assertTrue(player.videoView.getCurrentPosition() < 5000);

		// 从头播放 starts 第2集 at its beginning
		VideoPlayerSWActivity fromStart = playFromDetail(VideoPlayerSWActivity.class, 2,
				DialogInterface.BUTTON_POSITIVE).get();
		waitFor(() -> fromStart.videoView.isPlaying());
		assertTrue(fromStart.videoView.getCurrentPosition() < 5000);
	}
}
