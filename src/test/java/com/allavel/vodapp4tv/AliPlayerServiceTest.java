package com.allavel.vodapp4tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.allavel.videoplayer.VideoPlayer4AliActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import standin.IdcStandIn;
import standin.StandInMedia;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AliPlayerServiceTest {

	private StandInServer server;
	private IdcStandIn idc;
	private AliPlayerService service;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
		StandInMedia.register();
		Application app = RuntimeEnvironment.getApplication();
		idc = IdcStandIn.register(app);
		// the TV runs the service (the main screen starts it); the player binds it
		service = Robolectric.buildService(AliPlayerService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.allavel.vodapp4tv.PlayerService.START").setPackage(app.getPackageName()),
				new ComponentName(app, AliPlayerService.class), service.onBind(null));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
		}
	}

	/** The phone sends a packet; the app takes it on its main thread, which runs meanwhile. */
	private void phoneSends(String json) throws Exception {
		Thread phone = new Thread(() -> {
			try {
				idc.phoneSends(7, json);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		phone.start();
		while (phone.isAlive()) {
			shadowOf(Looper.getMainLooper()).idle();
			phone.join(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String control(String code) throws Exception {
		return new JSONObject().put("controlCode", code).toString();
	}

	/** The phone pushes two clips of an episode; the service starts the player on them. */
	private VideoPlayer4AliActivity pushAndPlay() throws Exception {
		JSONArray urls = new JSONArray()
				.put(new JSONObject().put("flvurl", "http://media.example/standin/clip.wav?asset=3&idx=1&page=1&part=1"))
				.put(new JSONObject().put("flvurl", "http://media.example/standin/clip.wav?asset=3&idx=1&page=1&part=2"));
		phoneSends(new JSONObject().put("controlCode", "videoStart").put("title", "周末大厨房 第1期")
				.put("referer", "http://www.site-a.example/v/3_1.html").put("url", urls).toString());

		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(VideoPlayer4AliActivity.class.getName(), started.getComponent().getClassName());
		ActivityController<VideoPlayer4AliActivity> controller = Robolectric.buildActivity(VideoPlayer4AliActivity.class, started).setup();
		VideoPlayer4AliActivity player = controller.get();
		StandInMedia.giveSurface((android.view.SurfaceView) player.findViewById(R.id.VideoView01));
		waitFor(() -> isPlaying(player));
		return player;
	}

	private static boolean isPlaying(VideoPlayer4AliActivity player) {
		return ((com.allavel.videoplayer.VideoView) player.findViewById(R.id.VideoView01)).isPlaying();
	}

	private static int position(VideoPlayer4AliActivity player) {
		return ((com.allavel.videoplayer.VideoView) player.findViewById(R.id.VideoView01)).getCurrentPosition();
	}

	@Test
	public void aPushedVideoPlaysInThePlayer() throws Exception {
		assertEquals("com.yunos.tv.moretv.player", idc.moduleName);

		VideoPlayer4AliActivity player = pushAndPlay();
		assertTrue(isPlaying(player));
		assertEquals("\u53d1\u9001\u6210\u529f", idc.sent().get(idc.sent().size() - 1));
	}

	@Test
	public void thePhonePausesResumesSeeksSetsTheVolumeAndStops() throws Exception {
		VideoPlayer4AliActivity player = pushAndPlay();
		// the player has registered with the service
		assertTrue(ReflectionHelpers.getField(service, "clientMessenger") != null);

		phoneSends(control("videoPause"));
		assertFalse(isPlaying(player));
		phoneSends(control("videoInit"));
		assertEquals("false", idc.sent().get(idc.sent().size() - 1));
		phoneSends(control("videoPlay"));
		assertTrue(isPlaying(player));

		phoneSends(control("forward"));
		assertEquals(30000, position(player), 1000);
		phoneSends(control("backward"));
		assertEquals(0, position(player), 1000);

		AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		phoneSends(control("volumeUp"));
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		phoneSends(control("videoStop"));
		assertFalse(isPlaying(player));
		assertTrue(player.isFinishing());
	}
}
