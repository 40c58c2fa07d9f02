package com.allavel.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.os.Looper;

import com.allavel.common.UserPrefs;
import com.allavel.common.model.AssetItem;
import com.allavel.newindex.activity.AssetInfoActivity;
import com.allavel.newindex.activity.AssetInfoActivityTest;
import com.allavel.vodapp4tv.SeriesAssetActivity;
import com.allavel.vodapp4tv.R;

import java.time.Duration;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInMedia;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerV4ActivityTest {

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

	/** The extras PlayerLaunchTask hands over for an episode of an asset. */
	static Intent launch(Class<?> player, int assetType, long assetId, int idx, String resourceCode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), player);
		AssetItem item = new AssetItem(assetType, assetId, idx, null, "0");
		intent.putExtra("assetName", "asset " + assetId);
		intent.putExtra("smallphoto", "http://img.vodportal.example/images/poster_" + assetId + ".png");
		intent.putExtra("assetId", assetId);
		intent.putExtra("assetType", assetType);
		intent.putExtra("itemId", item.getItemId());
		intent.putExtra("idx", (long) idx);
		intent.putExtra("showtime", item.getShowTime());
		intent.putExtra("isOnline", true);
		intent.putExtra("resourceCode", resourceCode);
		intent.putExtra("assetItem", item);
		intent.putExtra("assetTotal", 3);
		intent.putExtra("isShowBreakPointPlayDialog", 0);
		return intent;
	}

	/** The display gives the video view its surface. */
	public static void createSurface(android.view.SurfaceView view) {
		StandInMedia.giveSurface(view);
	}

	public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			// the worker threads answer through the main looper; the media clock moves with it
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
		}
	}

	@Test
	public void playsTheEpisodeFromTheChosenSource() throws Exception {
		VideoPlayerV4Activity activity = play(11, 2, "siteb");

		assertTrue(activity.videoView.isPlaying());
		assertEquals(60000, activity.videoView.getDuration());
		// siteb's episode has two pages of one segment each
		assertEquals(2, activity.segments.size());
		assertEquals(0, activity.segmentIndex);
	}

	/** Starts V4 on an episode and lets it play. */
	private VideoPlayerV4Activity play(int assetType, long assetId, String resourceCode) throws Exception {
		VideoPlayerV4Activity activity = Robolectric.buildActivity(VideoPlayerV4Activity.class,
				launch(VideoPlayerV4Activity.class, assetType, assetId, 1, resourceCode)).setup().get();
		createSurface(activity.videoView);
		waitFor(() -> activity.videoView.isPlaying());
		assertTrue(activity.videoView.isPlaying());
		return activity;
	}

	private static boolean key(VideoPlayerV4Activity activity, int keyCode) {
		return activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	@Test
	public void pausesResumesSeeksAndSetsTheVolume() throws Exception {
		VideoPlayerV4Activity activity = play(11, 2, "siteb");

		activity.findViewById(R.id.btn_play).performClick();
		assertFalse(activity.videoView.isPlaying());
		assertEquals("\u6682\u505c\u4e2d", ((TextView) activity.findViewById(R.id.request_resourcename)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.twocode_main_rl).getVisibility());
		assertNotNull(((ImageView) activity.findViewById(R.id.twocode_img_new)).getDrawable());
		activity.findViewById(R.id.btn_play).performClick();
		assertTrue(activity.videoView.isPlaying());
		assertEquals(View.GONE, activity.findViewById(R.id.twocode_main_rl).getVisibility());

		activity.findViewById(R.id.btn_forward).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30000, activity.videoView.getCurrentPosition(), 500);
		activity.findViewById(R.id.btn_rewind).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, activity.videoView.getCurrentPosition(), 500);

		// with the controller hidden the D-pad seeks and sets the volume
		activity.hideController();
		key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30000, activity.videoView.getCurrentPosition(), 500);
		activity.hideController();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		key(activity, KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);

		// Back hides a shown controller first, then leaves
		activity.showController();
		key(activity, KeyEvent.KEYCODE_BACK);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.videoplayer_controller_ll).getVisibility());
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.btn_finish).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void eachVolumeKeyPressRaisesTheVolumeOnAStep() throws Exception {
		VideoPlayerV4Activity activity = play(11, 2, "siteb");
		activity.hideController();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		key(activity, KeyEvent.KEYCODE_DPAD_UP);
		key(activity, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(volume + 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void anEpisodeWithoutSourcesSaysSoAndCloses() throws Exception {
		VideoPlayerV4Activity activity = Robolectric.buildActivity(VideoPlayerV4Activity.class,
				launch(VideoPlayerV4Activity.class, 11, 99, 1, "siteb")).setup().get();
		waitFor(() -> activity.isFinishing());
		assertTrue(activity.isFinishing());
		assertEquals(activity.getString(R.string.epg_exception_notfound), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playsTheNextSegmentAndClosesAfterTheLast() throws Exception {
		VideoPlayerV4Activity activity = play(11, 2, "siteb");

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		waitFor(() -> activity.segmentIndex == 1 && activity.videoView.isPlaying());
		assertEquals(1, activity.segmentIndex);
		assertTrue(activity.videoView.isPlaying());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		waitFor(() -> activity.isFinishing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aFailedVideoShowsTheRetryViewAndRetryPlaysAgain() throws Exception {
		VideoPlayerV4Activity activity = play(11, 2, "siteb");

		shadowOf(activity.videoView.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.item_errorinfo_rl).getVisibility());
		assertFalse(activity.videoView.isPlaying());

		activity.findViewById(R.id.player_button_retry).performClick();
		waitFor(() -> activity.videoView.isPlaying());
		assertTrue(activity.videoView.isPlaying());
		assertEquals(View.GONE, activity.findViewById(R.id.item_errorinfo_rl).getVisibility());
	}

	@Test
	public void aSourceWhoseMediaIsGoneShowsTheRetryView() throws Exception {
		VideoPlayerV4Activity activity = Robolectric.buildActivity(VideoPlayerV4Activity.class,
				launch(VideoPlayerV4Activity.class, 10, 6, 1, "sitec")).setup().get();
		createSurface(activity.videoView);
		waitFor(() -> activity.findViewById(R.id.item_errorinfo_rl).getVisibility() == View.VISIBLE);

		assertEquals(View.VISIBLE, activity.findViewById(R.id.item_errorinfo_rl).getVisibility());
		assertFalse(activity.videoView.isPlaying());
	}

	@Test
	public void settingsChangeTheSourceAndSwitchToSoftDecoding() throws Exception {
		VideoPlayerV4Activity activity = play(11, 2, "siteb");
		key(activity, KeyEvent.KEYCODE_MENU);
		assertTrue(activity.settingsDialog.isShowing());
		TextView source = (TextView) activity.settingsDialog.findViewById(R.id.setting_source_value_tv);
		assertEquals("\u4e59\u7ad9", source.getText().toString());

		activity.settingsDialog.findViewById(R.id.source_gt).performClick();
		waitFor(() -> activity.asset.getReferer().startsWith("http://www.site-a.example/") && activity.videoView.isPlaying());
		assertEquals("\u7532\u7ad9", source.getText().toString());
		assertEquals("http://www.site-a.example/v/2_1.html", activity.asset.getReferer());
		assertTrue(activity.videoView.isPlaying());

		activity.settingsDialog.findViewById(R.id.sw_gt).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoPlayerSWActivity.class.getName(), next.getComponent().getClassName());
		// the source chosen goes on with the other player
		assertEquals("sitea", next.getStringExtra("resourceCode"));
		assertEquals(2L, next.getLongExtra("assetId", 0));
		assertTrue(UserPrefs.isSoftDecode(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void resumesWhereItStopped() throws Exception {
		ActivityController<VideoPlayerV4Activity> first = Robolectric.buildActivity(VideoPlayerV4Activity.class,
				launch(VideoPlayerV4Activity.class, 10, 1, 1, "sitea")).setup();
		createSurface(first.get().videoView);
		waitFor(() -> first.get().videoView.isPlaying());
		first.get().videoView.seekTo(20000);
		shadowOf(Looper.getMainLooper()).idle();
		first.pause().stop().destroy();

		SharedPreferences progress = RuntimeEnvironment.getApplication().getSharedPreferences("video_progress_settings", Context.MODE_PRIVATE);
		assertEquals(20000, progress.getInt("http://www.site-a.example/v/1_1.html_\u661f\u6cb3\u65c5\u4eba_playedTime", 0), 500);
		assertEquals(0, progress.getInt("http://www.site-a.example/v/1_1.html_\u661f\u6cb3\u65c5\u4eba_position", -1));
		// a film also keeps its progress by asset
		assertEquals(20000, progress.getInt("1_10_playedTime", 0), 500);
		assertEquals(0, progress.getInt("1_10_position", -1));

		VideoPlayerV4Activity again = play(10, 1, "sitea");
		waitFor(() -> again.videoView.getCurrentPosition() >= 20000);
		assertEquals(20000, again.videoView.getCurrentPosition(), 1000);
	}

	@Test
	public void expiredLinksAreFetchedAgainBeforePlaying() throws Exception {
		VideoPlayerV4Activity activity = play(11, 2, "siteb");
		// siteb's links live 600 s
		long fetched = System.currentTimeMillis() - 601 * 1000L;
		activity.lastCheckTime = fetched;
		activity.videoView.stopPlayback();

		activity.loadSourceAt(0);
		waitFor(() -> activity.lastCheckTime > fetched && activity.videoView.isPlaying());
		assertTrue(activity.lastCheckTime > fetched);
		assertTrue(activity.videoView.isPlaying());
	}

	/**
	 * Plays the episode of 山城往事 from its button on the detail screen, as the user does (the
	 * dialog's button: from the start or go on), and picks the first source the player offers.
	 */
	static <T extends PlayerSuperAcctivity> ActivityController<T> playFromDetail(Class<T> player, int idx,
			int dialogButton) throws Exception {
		AssetInfoActivity detail = AssetInfoActivityTest.open(SeriesAssetActivity.class, 2);
		((ViewGroup) detail.findViewById(R.id.assetotherinfo_ll)).getChildAt(idx - 1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(dialogButton).performClick();
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent start = shadowOf(detail).getNextStartedActivity();
		assertEquals(player.getName(), start.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(player, start).setup();
		createSurface((android.view.SurfaceView) controller.get().findViewById(R.id.VideoView01));
		// no source was chosen: the player offers the episode's sources
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.source_gt).performClick();
		return controller;
	}

	@Test
	public void playsTheButtonsEpisodeAndKeepsTheSourceChosenOnce() throws Exception {
		VideoPlayerV4Activity player = playFromDetail(VideoPlayerV4Activity.class, 2, DialogInterface.BUTTON_POSITIVE).get();
		waitFor(() -> player.videoView.isPlaying());
		// the button's episode, from the source chosen
		assertEquals("http://www.site-b.example/play/2/2/a", player.asset.getReferer());
		player.dismissSettings();

		// next and retry play from that source without asking again
		player.findViewById(R.id.btn_next).performClick();
		waitFor(() -> player.asset.getReferer().contains("/2/3/") && player.videoView.isPlaying());
		assertEquals("http://www.site-b.example/play/2/3/a", player.asset.getReferer());
		shadowOf(player.videoView.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		player.findViewById(R.id.player_button_retry).performClick();
		waitFor(() -> player.videoView.isPlaying());
		assertTrue(player.videoView.isPlaying());
		assertFalse(player.settingsDialog.isShowing());
	}

	/** Plays the detail's episode in V4 until it plays, then seeks it to the time given. */
	private static ActivityController<VideoPlayerV4Activity> playAndSeek(int idx, int dialogButton, int time)
			throws Exception {
		ActivityController<VideoPlayerV4Activity> controller = playFromDetail(VideoPlayerV4Activity.class, idx, dialogButton);
		waitFor(() -> controller.get().videoView.isPlaying());
		if (time > 0)
			controller.get().videoView.seekTo(time);
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	@Test
	public void goesOnOnlyWhenAskedAndTheNextEpisodeStartsAtItsBeginning() throws Exception {
		playAndSeek(1, DialogInterface.BUTTON_POSITIVE, 30000).pause().stop().destroy();

		// 继续播放 goes on where 第1集 was left, on the source chosen; next starts 第2集 at 0
		ActivityController<VideoPlayerV4Activity> goOn = playAndSeek(1, DialogInterface.BUTTON_NEUTRAL, 0);
		VideoPlayerV4Activity player = goOn.get();
		assertEquals(30000, player.videoView.getCurrentPosition(), 1000);
		player.findViewById(R.id.btn_next).performClick();
		waitFor(() -> player.asset.getReferer().contains("/2/2/") && player.videoView.isPlaying());
		assertEquals("http://www.site-b.example/play/2/2/a", player.asset.getReferer());
		assertTrue(player.videoView.getCurrentPosition() < 5000);
		player.videoView.seekTo(28000);
		shadowOf(Looper.getMainLooper()).idle();
		goOn.pause().stop().destroy();

		VideoPlayerV4Activity again = playAndSeek(2, DialogInterface.BUTTON_NEUTRAL, 0).get();
		assertEquals(28000, again.videoView.getCurrentPosition(), 1000);
		again.finish();
		// 从头播放 starts 第1集 at 0
		VideoPlayerV4Activity fromStart = playAndSeek(1, DialogInterface.BUTTON_POSITIVE, 0).get();
		assertTrue(fromStart.videoView.getCurrentPosition() < 5000);
	}

	@Test
	public void movesToTheNextAndThePreviousEpisode() throws Exception {
		VideoPlayerV4Activity activity = play(11, 2, "siteb");
		waitFor(() -> activity.episodes != null);
		assertEquals(3, activity.episodes.size());

		activity.findViewById(R.id.btn_next).performClick();
		waitFor(() -> activity.asset.getReferer().contains("/2/2/") && activity.videoView.isPlaying());
		assertEquals("http://www.site-b.example/play/2/2/a", activity.asset.getReferer());
		assertEquals(2, activity.episode.getIdx());
		assertTrue(activity.videoView.isPlaying());

		activity.findViewById(R.id.btn_prev).performClick();
		waitFor(() -> activity.asset.getReferer().contains("/2/1/") && activity.videoView.isPlaying());
		assertEquals("http://www.site-b.example/play/2/1/a", activity.asset.getReferer());
		assertEquals(1, activity.episode.getIdx());
	}
}
