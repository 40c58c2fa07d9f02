package com.allavel.videoplayer;

import static com.allavel.videoplayer.VideoPlayerV4ActivityTest.createSurface;
import static com.allavel.videoplayer.VideoPlayerV4ActivityTest.launch;
import static com.allavel.videoplayer.VideoPlayerV4ActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInMedia;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayer4AliActivityTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
		StandInMedia.register();
		// no remote-control service answers the player's binding here
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.allavel.vodapp4tv.PlayerService.START");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void playsAnAssetsEpisode() throws Exception {
		VideoPlayer4AliActivity activity = Robolectric.buildActivity(VideoPlayer4AliActivity.class,
				launch(VideoPlayer4AliActivity.class, 11, 2, 1, "siteb")).setup().get();
		createSurface(activity.videoView);
		waitFor(() -> activity.videoView.isPlaying());

		assertTrue(activity.videoView.isPlaying());
		assertEquals(2, activity.playItems.size());
		assertEquals("http://www.site-b.example/play/2/1/a", activity.playInfo.getReferer());
	}

	@Test
	public void playsPushedUrlsOneAfterTheOther() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayer4AliActivity.class);
		intent.putStringArrayListExtra("urls", new ArrayList<String>(Arrays.asList(
				"http://media.example/standin/clip.wav?asset=3&idx=2&page=1&part=1",
				"http://media.example/standin/clip.wav?asset=3&idx=2&page=1&part=2")));
		intent.putExtra("assetName", "pushed");
		intent.putExtra("referer", "http://www.site-a.example/v/3_2.html");
		VideoPlayer4AliActivity activity = Robolectric.buildActivity(VideoPlayer4AliActivity.class, intent).setup().get();
		createSurface(activity.videoView);
		waitFor(() -> activity.videoView.isPlaying());
		assertTrue(activity.videoView.isPlaying());
		assertEquals(0, activity.episodeIndex);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		waitFor(() -> activity.episodeIndex == 1 && activity.videoView.isPlaying());
		assertEquals(1, activity.episodeIndex);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		waitFor(() -> activity.isFinishing());
		assertTrue(activity.isFinished);
	}
}
