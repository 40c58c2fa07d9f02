package com.selrolor.kserver.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mortbay.ijetty.KServerTestSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.StandInMedia;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerV4ActivityTest {

	private StandInServer server;
	private ActivityController<VideoPlayerV4Activity> screen;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
		StandInMedia.register();
	}

	@After
	public void tearDown() {
		if (screen != null) {
			screen.pause().stop().destroy();
		}
		server.stop();
	}

	/** Opens the player with the given extras, its video surface ready. */
	private VideoPlayerV4Activity open(Intent intent) {
		screen = Robolectric.buildActivity(VideoPlayerV4Activity.class, intent).setup();
		StandInMedia.giveSurface(screen.get().getVideoView());
		return screen.get();
	}

	/** One phone request on port 9520 (the player's fixed port): its JSON line, then the whole reply. */
	private String send(String line) throws Exception {
		CompletableFuture<String> reply = CompletableFuture.supplyAsync(() -> {
			for (int attempt = 0; ; attempt++) {
				try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), 9520)) {
					OutputStream out = socket.getOutputStream();
					out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
					out.flush();
					InputStream in = socket.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					in.transferTo(body);
					return body.toString(StandardCharsets.UTF_8);
				} catch (ConnectException e) {
					if (attempt == 100) {
						throw new IllegalStateException(e);
					}
					sleep();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		KServerTestSupport.idleUntil(reply::isDone);
		return reply.get();
	}

	private static void sleep() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Test
	public void phoneDrivesThePlayerThroughTheCommandServer() throws Exception {
		VideoPlayerV4Activity player = open(new Intent().putExtra("COMMAND", "Across_Connect"));

		assertEquals("true", send("{\"m\":\"Push_Video\",\"url\":\"http://media.example/standin/clip.wav?asset=1&idx=1\",\"title\":\"Harbor\"}"));
		KServerTestSupport.idleUntil(() -> player.getVideoView().isPlaying());
		assertEquals(DataSource.toDataSource("http://media.example/standin/clip.wav?asset=1&idx=1"),
				shadowOf(player.getVideoView().mediaPlayer).getDataSource());
		assertEquals("Harbor", player.getSubjectText().getText().toString());
		assertEquals("60000", send("{\"m\":\"Get_Duration\"}"));
		assertEquals("true", send("{\"m\":\"Is_Playing\"}"));

		assertEquals("true", send("{\"m\":\"Pause\"}"));
		assertEquals("false", send("{\"m\":\"Is_Playing\"}"));
		assertEquals("true", send("{\"m\":\"Seek_TO\",\"progress\":\"12000\"}"));
		assertEquals("12000", send("{\"m\":\"Get_Current_Position\"}"));
		assertEquals("true", send("{\"m\":\"Set_Volume\",\"volume\":\"40\"}"));
		AudioManager audio = player.getAudioManager();
		float expected = 100f * audio.getStreamVolume(AudioManager.STREAM_MUSIC) / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		assertEquals((int) (0.4 * player.getMaxVolume()), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(String.valueOf(expected), send("{\"m\":\"Get_Volume\"}"));

		// an unknown word is refused, a bad request ends only its own connection
		assertEquals("false", send("{\"m\":\"Rewind\"}"));
		assertEquals("", send("not json"));
		assertEquals("", send("{\"m\":\"Seek_TO\"}"));

		// stopped halfway: the player closes without saying it finished
		assertEquals("true", send("{\"m\":\"Stop\"}"));
		assertTrue(player.isFinishing());
		assertFalse(ShadowToast.showedToast("播放完毕"));
	}

	@Test
	public void pagesAreResolvedInTurnUntilOneHasAVideo() throws Exception {
		VideoPlayerV4Activity player = open(new Intent().putExtra("title", "Rain")
				.putExtra("videoLink", "http://video.example/show/gone.html|http://video.example/show/1002.html"));

		KServerTestSupport.idleUntil(() -> player.getVideoView().isPlaying());
		assertTrue(player.getVideoView().isPlaying());
		assertEquals(DataSource.toDataSource("http://media.example/standin/clip.wav?asset=2&idx=2&hd=1"),
				shadowOf(player.getVideoView().mediaPlayer).getDataSource());
		assertEquals("Rain 第2节/共2节", player.getSubjectText().getText().toString());

		// the phone's PAUSE button reaches the running player
		screen.pause().newIntent(new Intent().putExtra("COMMAND", "PAUSE")).resume();
		assertFalse(player.getVideoView().isPlaying());
	}

	@Test
	public void comingBackToThePlayerKeepsTheEpisodeItPlays() throws Exception {
		String second = "http://media.example/standin/clip.wav?asset=2&idx=2";
		VideoPlayerV4Activity player = open(new Intent().putExtra("title", "Rain").putExtra("videoUrl",
				"[{\"flvurl\":\"http://media.example/standin/clip.wav?asset=1&idx=1\"},{\"flvurl\":\"" + second + "\"}]"));
		KServerTestSupport.idleUntil(() -> player.getVideoView().isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		KServerTestSupport.idleUntil(() -> player.getVideoView().isPlaying());
		assertEquals("Rain 第2节/共2节", player.getSubjectText().getText().toString());

		// home, then back to the player
		screen.pause().stop().restart().resume();
		assertEquals("Rain 第2节/共2节", player.getSubjectText().getText().toString());
		assertEquals(DataSource.toDataSource(second), shadowOf(player.getVideoView().mediaPlayer).getDataSource());
	}
}
