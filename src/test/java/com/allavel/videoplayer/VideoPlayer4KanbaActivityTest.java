package com.allavel.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.allavel.common.ksview.KanbaGallery;
import com.allavel.common.model.VideoPost;
import com.allavel.kanba4tv.Kanba4tvActivity;
import com.allavel.vodapp4tv.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInMedia;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayer4KanbaActivityTest {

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

	@Test
	@SuppressWarnings("unchecked")
	public void aClickedPostPlaysItsChaptersThenTheNextPost() throws Exception {
		Kanba4tvActivity kanba = Robolectric.buildActivity(Kanba4tvActivity.class).setup().get();
		LinearLayout rows = (LinearLayout) kanba.findViewById(R.id.kanba_rows_ll);
		VideoPlayerV4ActivityTest.waitFor(() -> rows.getChildCount() > 0);
		KanbaGallery gallery = (KanbaGallery) rows.getChildAt(0).findViewById(R.id.gallery);
		// the row's first post, ten laps into the endless gallery
		gallery.performItemClick(null, 20, 20);
		VideoPlayerV4ActivityTest.waitFor(() -> shadowOf(kanba).peekNextStartedActivity() != null);
		Intent intent = shadowOf(kanba).getNextStartedActivity();
		assertEquals(VideoPlayer4KanbaActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, ((List<VideoPost>) intent.getSerializableExtra("playlist")).size());
		assertEquals(0, intent.getIntExtra("position", -1));

		VideoPlayer4KanbaActivity player = Robolectric.buildActivity(VideoPlayer4KanbaActivity.class, intent).setup().get();
		VideoPlayerV4ActivityTest.createSurface(player.videoView);
		VideoPlayerV4ActivityTest.waitFor(() -> player.videoView.isPlaying());
		assertTrue(player.videoView.isPlaying());
		// the post's page resolved into site-a's two parts, one chapter each
		assertEquals(2, player.pendingVideos.size());
		assertEquals("江边的日落，一起看  第1节", player.subjectView.getText().toString());
		assertTrue(player.currentUrl.startsWith("http://media.example/standin/clip.wav?asset=1&"));

		// the first chapter ends: the second plays; it ends: the next post of the row plays
		player.videoView.onCompletionListener.onCompletion(null);
		VideoPlayerV4ActivityTest.waitFor(() -> player.savedPosition == 1);
		assertEquals("江边的日落，一起看  第2节", player.subjectView.getText().toString());
		player.videoView.onCompletionListener.onCompletion(null);
		VideoPlayerV4ActivityTest.waitFor(() -> player.currentUrl.contains("asset=2&"));
		assertEquals(1, player.selectedPosition);
		assertEquals("城市夜景延时摄影  第1节", player.subjectView.getText().toString());
	}
}
