package com.allavel.vodapp4tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.allavel.common.model.NewsAsset;
import com.allavel.videoplayer.VideoPlayerV4ActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInMedia;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WorldCupActivityTest {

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
	public void theHardDecodeScreenPlaysTheFirstChannelAndTakesOneLikePerClip() throws Exception {
		WorldCupActivity worldCup = Robolectric.buildActivity(WorldCupActivity.class).setup().get();
		VideoPlayerV4ActivityTest.createSurface(worldCup.videoView);
		VideoPlayerV4ActivityTest.waitFor(() -> worldCup.videoView.isPlaying());

		// the nameless channel is left out
		assertEquals(3, worldCup.channelList.getChildCount());
		assertEquals("球星", ((TextView) worldCup.channelList.getChildAt(2).findViewById(R.id.title_tv)).getText());
		assertEquals("第二场集锦", ((NewsAsset) worldCup.adapter.getItem(0)).getTitle());
		assertTrue(worldCup.videoView.isPlaying());
		assertEquals(2, worldCup.urls.size());

		worldCup.findViewById(R.id.zan_rl).performClick();
		VideoPlayerV4ActivityTest.waitFor(() -> "1".contentEquals(((TextView) worldCup.findViewById(R.id.zan_total_tv)).getText()));
		assertEquals("1", ((TextView) worldCup.findViewById(R.id.zan_total_tv)).getText());
		worldCup.findViewById(R.id.zan_rl).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aChannelsClipListPagesOnAtItsLastRow() throws Exception {
		WorldCupActivity worldCup = Robolectric.buildActivity(WorldCupActivity.class).setup().get();
		VideoPlayerV4ActivityTest.waitFor(() -> worldCup.adapter.getCount() == 2);
		worldCup.channelList.getChildAt(2).performClick();
		VideoPlayerV4ActivityTest.waitFor(() -> worldCup.adapter.getCount() == 20);

		// binding the last row loads the channel's next page
		worldCup.adapter.getView(19, null, worldCup.gridView);
		VideoPlayerV4ActivityTest.waitFor(() -> worldCup.adapter.getCount() == 21);
		assertEquals("球星特写 1", ((NewsAsset) worldCup.adapter.getItem(20)).getTitle());
		assertFalse(ShadowToast.showedToast(worldCup.getString(R.string.network_problem)));
	}
}
