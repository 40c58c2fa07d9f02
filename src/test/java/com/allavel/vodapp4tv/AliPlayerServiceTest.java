package com.allavel.vodapp4tv;

import static com.allavel.vodapp4tv.CloudPushActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;

import com.allavel.videoplayer.VideoPlayer4AliActivity;
import com.allavel.videoplayer.VideoView;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInIdc;
import standin.StandInMedia;
import standin.StandInServer;

/**
 * A phone pushes a video to the TV over the TV maker's IDC link (the stand-in plays the TV's
 * service and the phone) and then controls the player through AliPlayerService.
 */
@RunWith(RobolectricTestRunner.class)
public class AliPlayerServiceTest {

	private static final String MODULE = "com.yunos.tv.moretv.player";
	private static final String CLIP = "http://media.example/standin/clip.wav?asset=3&idx=2&page=1&part=1";

	private StandInServer server;
	private StandInIdc idc;
	private Application app;
	private AliPlayerService service;
	private int phone;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
		StandInMedia.register();
		app = RuntimeEnvironment.getApplication();
		idc = StandInIdc.install(app);
		// the TV starts the service, which publishes its module; a phone connects to it
		service = Robolectric.buildService(AliPlayerService.class).create().startCommand(0, 1).get();
		shadowOf(Looper.getMainLooper()).idle();
		phone = idc.connect(MODULE);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aPushedVideoStartsThePlayerOnItsUrl() throws Exception {
		assertEquals(Arrays.asList("播放器服务启动成功"), idc.received(phone));

		idc.send(phone, push(CLIP).toString());

		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(VideoPlayer4AliActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(new ArrayList<String>(Arrays.asList(CLIP)), started.getStringArrayListExtra("urls"));
		assertEquals("pushed clip", started.getStringExtra("assetName"));
		assertTrue(idc.received(phone).contains("发送成功"));

		VideoView video = play(started);
		assertTrue(video.isPlaying());
		MediaPlayer player = ReflectionHelpers.getField(video, "mediaPlayer");
		assertEquals(DataSource.toDataSource(CLIP), shadowOf(player).getDataSource());
	}

	@Test
	public void thePhonePausesSeeksSetsTheVolumeAndStopsThePlayer() throws Exception {
		idc.send(phone, push(CLIP).toString());
		VideoPlayer4AliActivity activity = launch(shadowOf(app).getNextStartedActivity());
		VideoView video = (VideoView) activity.findViewById(R.id.VideoView01);
		waitFor(() -> video.isPlaying(), 200);

		idc.send(phone, control("videoPause"));
		assertFalse(video.isPlaying());
		// the player reports its state back to the phone
		idc.send(phone, control("videoInit"));
		assertEquals("false", last());

		idc.send(phone, control("videoPlay"));
		assertTrue(video.isPlaying());
		idc.send(phone, control("forward"));
		waitFor(() -> video.getCurrentPosition() >= 30000, 200);
		assertTrue(video.getCurrentPosition() >= 30000);
		idc.send(phone, control("backward"));
		waitFor(() -> video.getCurrentPosition() < 30000, 200);
		assertTrue(video.getCurrentPosition() < 30000);

		AudioManager audio = (AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		idc.send(phone, control("volumeUp"));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		idc.send(phone, control("sound"));
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		idc.send(phone, control("sound"));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		idc.send(phone, control("videoStop"));
		assertTrue(activity.isFinishing());
		assertFalse(video.isPlaying());
		assertEquals("false", last());
	}

	@Test
	public void aPushWhileThePlayerPlaysReplacesIt() throws Exception {
		idc.send(phone, push(CLIP).toString());
		VideoPlayer4AliActivity first = launch(shadowOf(app).getNextStartedActivity());
		String other = "http://media.example/standin/clip.wav?asset=3&idx=2&page=1&part=2";

		idc.send(phone, push(other).toString());

		assertTrue(first.isFinishing());
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(new ArrayList<String>(Arrays.asList(other)), started.getStringArrayListExtra("urls"));
	}

	@Test
	public void aPacketWithoutControlCodeTellsThePhoneOfTheError() throws Exception {
		idc.send(phone, "{\"title\":\"no code\"}");

		assertEquals("服务器异常，稍后再试！", last());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aPushWithoutARefererTellsThePhoneItFailed() throws Exception {
		JSONObject push = push(CLIP);
		push.remove("referer");
		idc.send(phone, push.toString());

		assertEquals("发送失败", last());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** The phone's push: {controlCode, title, referer, url[{flvurl}]}. */
	private static JSONObject push(String url) throws Exception {
		return new JSONObject().put("controlCode", "videoStart").put("title", "pushed clip")
				.put("referer", "http://www.site-a.example/v/3_2.html")
				.put("url", new JSONArray().put(new JSONObject().put("flvurl", url)));
	}

	private static String control(String code) throws Exception {
		return new JSONObject().put("controlCode", code).toString();
	}

	private String last() throws Exception {
		java.util.List<String> received = idc.received(phone);
		return received.get(received.size() - 1);
	}

	/** Opens the player as the service asked and waits until it plays. */
	private VideoView play(Intent started) throws Exception {
		VideoView video = (VideoView) launch(started).findViewById(R.id.VideoView01);
		waitFor(() -> video.isPlaying(), 200);
		return video;
	}

	/**
	 * The player as the system starts it: its binding of the service reaches the running
	 * service, and the display gives the video its surface.
	 */
	private VideoPlayer4AliActivity launch(Intent started) {
		Intent bind = new Intent("com.allavel.vodapp4tv.PlayerService.START").setPackage(app.getPackageName());
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, AliPlayerService.class), service.onBind(bind));
		VideoPlayer4AliActivity activity = Robolectric.buildActivity(VideoPlayer4AliActivity.class, started).setup().get();
		StandInMedia.giveSurface((VideoView) activity.findViewById(R.id.VideoView01));
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}
}
