package com.allavel.vodapp4tv;

import static com.allavel.vodapp4tv.CloudPushActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.allavel.common.HttpUtils;
import com.allavel.common.UserPrefs;
import com.allavel.common.model.NewsAsset;
import com.allavel.newindex.activity.IndexMainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInMedia;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class KSNews4SWActivityTest {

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

	/** The main screen's news tile (soft decoding set after it opened), then the screen it opens with its first clip resolved. */
	private static KSNews4SWActivity openFromTile() throws InterruptedException {
		IndexMainActivity main = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
		// set while the main screen is open: the tile reads it when clicked
		UserPrefs.putBoolean(RuntimeEnvironment.getApplication(),
				RuntimeEnvironment.getApplication().getString(R.string.setting_thirdparty_videoplayer_key), true);
		main.findViewById(R.id.index_homeksnews_rl).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		KSNews4SWActivity news = Robolectric.buildActivity(KSNews4SWActivity.class, intent).setup().get();
		assertEquals(KSNews4SWActivity.class.getName(), intent.getComponent().getClassName());
		waitFor(() -> news.adapter.getCount() > 0 && !news.useRemoteReferer, 200);
		return news;
	}

	private static String topic(KSNews4SWActivity news, int i) {
		return ((TextView) news.channelLayout.getChildAt(i).findViewById(R.id.title_tv)).getText().toString();
	}

	@Test
	public void tileListsTheTopicsAndPlaysTheFirstClip() throws Exception {
		KSNews4SWActivity news = openFromTile();

		assertEquals(2, news.channelLayout.getChildCount());
		assertEquals("今日要闻", topic(news, 0));
		assertEquals("体育快讯", topic(news, 1));
		assertEquals(2, news.adapter.getCount());
		assertEquals("城市新地标落成", ((NewsAsset) news.adapter.getItem(0)).getTitle());
		assertEquals("早高峰路况", ((NewsAsset) news.adapter.getItem(1)).getTitle());
		// the first clip's page resolved into two parts, the first one playing
		assertEquals(2, news.episodes.size());
		assertTrue(news.subjectText.getText().toString().startsWith("第1节/共2节"));
		assertEquals("3", ((TextView) news.findViewById(R.id.zan_total_tv)).getText());

		// 下一个 plays the next clip, and the title follows it
		assertEquals("城市新地标落成", ((TextView) news.findViewById(R.id.videoname_tv)).getText().toString());
		news.findViewById(R.id.btn_next).performClick();
		assertEquals("早高峰路况", ((TextView) news.findViewById(R.id.videoname_tv)).getText().toString());
	}

	@Test
	public void theLastTopicIsRememberedForTheNextVisit() throws Exception {
		KSNews4SWActivity news = openFromTile();
		news.channelLayout.getChildAt(1).performClick();
		waitFor(() -> news.adapter.getCount() == 1, 200);
		assertEquals("联赛收官战", ((NewsAsset) news.adapter.getItem(0)).getTitle());

		KSNews4SWActivity again = Robolectric.buildActivity(KSNews4SWActivity.class).setup().get();
		waitFor(() -> again.adapter.getCount() > 0, 200);
		assertEquals(1, again.currentGroupIndex);
		assertEquals("联赛收官战", ((NewsAsset) again.adapter.getItem(0)).getTitle());
	}

	@Test
	public void aClipIsVotedForOnce() throws Exception {
		KSNews4SWActivity news = openFromTile();

		news.findViewById(R.id.zan_rl).performClick();
		assertEquals("4", ((TextView) news.findViewById(R.id.zan_total_tv)).getText());
		news.findViewById(R.id.zan_rl).performClick();
		waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()), 200);
		assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());

		int goodVote = 0;
		for (int i = 0; i < 200 && goodVote != 4; i++) {
			Thread.sleep(25);
			goodVote = new JSONObject(HttpUtils.getUrlContent(
					"http://api.example/webservice/tv/newstopic.jsp?action=assets&topicid=21&start=0&rows=20"))
					.getJSONArray("list").getJSONObject(0).getInt("goodvote");
		}
		assertEquals(4, goodVote);
	}
}
