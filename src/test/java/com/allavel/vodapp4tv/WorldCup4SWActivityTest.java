package com.allavel.vodapp4tv;

import static com.allavel.vodapp4tv.CloudPushActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.allavel.common.HttpUtils;
import com.allavel.common.model.NewsAsset;

import org.json.JSONArray;
import org.json.JSONObject;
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
public class WorldCup4SWActivityTest {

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

	/** Idles the UI until the clip list holds count clips (the loads run on worker threads). */
	private static void waitForClips(WorldCup4SWActivity activity, int count) throws InterruptedException {
		waitFor(() -> activity.assetAdapter.getCount() == count, 200);
		assertEquals(count, activity.assetAdapter.getCount());
	}

	private static WorldCup4SWActivity open() throws InterruptedException {
		WorldCup4SWActivity activity = Robolectric.buildActivity(WorldCup4SWActivity.class).setup().get();
		waitForClips(activity, 2);
		return activity;
	}

	private static String title(WorldCup4SWActivity activity, int channel) {
		return ((TextView) activity.channelList.getChildAt(channel).findViewById(R.id.title_tv)).getText().toString();
	}

	@Test
	public void channelsListAndTheFirstChannelsClipsShowNewestFirst() throws Exception {
		WorldCup4SWActivity activity = open();

		// the stand-in's channel without a name is left out
		assertEquals(3, activity.channelList.getChildCount());
		assertEquals("小组赛", title(activity, 0));
		assertEquals("球星", title(activity, 2));
		assertEquals("第二场集锦", ((NewsAsset) activity.assetAdapter.getItem(0)).getTitle());
		assertEquals("揭幕战集锦", ((NewsAsset) activity.assetAdapter.getItem(1)).getTitle());
		// the first clip plays: its page resolved into two parts, the first one set on the player
		assertEquals("第二场集锦", activity.currentAsset.getTitle());
		assertEquals("赞", ((TextView) activity.findViewById(R.id.zan_total_tv)).getText());
		waitFor(() -> !activity.needsResolve, 200);
		assertEquals(2, activity.episodes.size());
		assertTrue(activity.episodes.get(0).url.startsWith("http://media.example/standin/clip.wav?asset=3"));
		assertTrue(activity.subjectText.getText().toString().startsWith("第1节/共2节"));
	}

	@Test
	public void switchingChannelLoadsItsClipsAndTheArrowReachesTheLastChannel() throws Exception {
		WorldCup4SWActivity activity = open();

		activity.channelList.getChildAt(1).performClick();
		waitForClips(activity, 1);
		assertEquals("八强赛前瞻", ((NewsAsset) activity.assetAdapter.getItem(0)).getTitle());

		activity.findViewById(R.id.channel_gt).performClick();
		assertEquals(2, activity.channelIndex);
		activity.findViewById(R.id.channel_gt).performClick();
		assertEquals(0, activity.channelIndex);
	}

	@Test
	public void aClipIsLikedOnce() throws Exception {
		WorldCup4SWActivity activity = open();
		activity.channelList.getChildAt(1).performClick();
		waitForClips(activity, 1);

		activity.findViewById(R.id.zan_rl).performClick();
		assertEquals("3", ((TextView) activity.findViewById(R.id.zan_total_tv)).getText());
		activity.findViewById(R.id.zan_rl).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());

		// the stand-in counted one like
		int goodVote = 0;
		for (int i = 0; i < 200 && goodVote != 3; i++) {
			Thread.sleep(25);
			JSONArray list = new JSONObject(HttpUtils.getUrlContent(
					"http://api.example/webservice/tv/worldcup4tv.jsp?action=searchContents&contentid=12&start=0&rows=20"))
					.getJSONArray("list");
			goodVote = list.getJSONObject(0).getInt("goodvote");
		}
		assertEquals(3, goodVote);
		assertTrue(activity.getSharedPreferences("com.allavel.kanba4tv.KSNewsActivity_vote", 0).getBoolean("12_1201", false));
	}

	@Test
	public void withoutTheServiceThePreviousButtonLeavesTheEmptyListAlone() throws Exception {
		server.stop();
		WorldCup4SWActivity activity = Robolectric.buildActivity(WorldCup4SWActivity.class).setup().get();
		waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.network_problem)), 200);
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.network_problem)));

		activity.findViewById(R.id.btn_prev).performClick();
		assertEquals(0, activity.assetAdapter.getCount());
		assertNull(activity.currentAsset);
	}
}
