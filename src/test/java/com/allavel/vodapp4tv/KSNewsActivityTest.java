package com.allavel.vodapp4tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.allavel.common.model.NewsAsset;
import com.allavel.other.SettingScreens;
import com.allavel.videoplayer.VideoPlayerV4ActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInMedia;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class KSNewsActivityTest {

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
	public void withHardDecodingTheTileOpensTheHardDecodeScreenWhichPlaysTheFirstClip() throws Exception {
		Intent intent = SettingScreens.tileIntent(R.id.index_homeksnews_rl, KSNewsActivity.class);

		KSNewsActivity news = Robolectric.buildActivity(KSNewsActivity.class, intent).setup().get();
		VideoPlayerV4ActivityTest.createSurface(news.videoView);
		VideoPlayerV4ActivityTest.waitFor(() -> news.videoView.isPlaying());
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(2, news.channelLayout.getChildCount());
		assertEquals("今日要闻", ((TextView) news.channelLayout.getChildAt(0).findViewById(R.id.title_tv)).getText());
		assertEquals("城市新地标落成", ((NewsAsset) news.adapter.getItem(0)).getTitle());
		assertTrue(news.videoView.isPlaying());
		assertEquals(2, news.playItems.size());
		assertTrue(news.subjectView.getText().toString().startsWith("第1节/共2节"));

		// a clip takes one like
		news.findViewById(R.id.zan_rl).performClick();
		assertEquals("4", ((TextView) news.findViewById(R.id.zan_total_tv)).getText().toString());
		news.findViewById(R.id.zan_rl).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());

		// 下一个 plays the next clip, and the title follows it
		assertEquals("城市新地标落成", ((TextView) news.findViewById(R.id.videoname_tv)).getText().toString());
		news.findViewById(R.id.btn_next).performClick();
		assertEquals("早高峰路况", ((TextView) news.findViewById(R.id.videoname_tv)).getText().toString());
	}

	@Test
	public void aClipPausedWithTheSmallButtonStaysPausedAfterLeavingAndComingBack() throws Exception {
		Intent intent = SettingScreens.tileIntent(R.id.index_homeksnews_rl, KSNewsActivity.class);
		ActivityController<KSNewsActivity> controller = Robolectric.buildActivity(KSNewsActivity.class, intent).setup();
		KSNewsActivity news = controller.get();
		VideoPlayerV4ActivityTest.createSurface(news.videoView);
		VideoPlayerV4ActivityTest.waitFor(() -> news.videoView.isPlaying());

		news.findViewById(R.id.small_btn_play).performClick();
		assertFalse(news.videoView.isPlaying());
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(news.videoView.isPlaying());
	}
}
