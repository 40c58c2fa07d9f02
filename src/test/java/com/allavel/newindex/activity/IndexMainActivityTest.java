package com.allavel.newindex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.allavel.vodapp4tv.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class IndexMainActivityTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Starts the main screen and lets its worker threads (index, images) finish. */
	private IndexMainActivity open() throws InterruptedException {
		IndexMainActivity activity = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
		ImageView film = (ImageView) activity.findViewById(R.id.index_homebangdan01_img);
		ImageView poster = (ImageView) activity.findViewById(R.id.index_hot01_rl).findViewById(R.id.poster_img);
		for (int i = 0; i < 200 && (film.getDrawable() == null || poster.getDrawable() == null); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	private String text(IndexMainActivity activity, int tileId, int viewId) {
		return ((TextView) activity.findViewById(tileId).findViewById(viewId)).getText().toString();
	}

	@Test
	public void showsClockAdsHotAssetsAndFilms() throws Exception {
		IndexMainActivity activity = open();

		assertTrue(activity.timeView.getText().toString().matches("\\d\\d:\\d\\d"));
		assertTrue(activity.dateView.getText().toString().matches("\\d{1,2}月\\d\\d日"));
		assertTrue(activity.weekView.getText().toString().startsWith("星期"));
		assertTrue(activity.handler.hasMessages(10));

		assertEquals("搜索片库", text(activity, R.id.index_ad01_rl, R.id.item_name_tv_new));
		// the stand-in's six most watched, most first
		String[] hot = new String[6];
		for (int i = 0; i < 6; i++) {
			hot[i] = text(activity, IndexMainActivity.HOT_IDS[i], R.id.item_name_tv);
		}
		assertEquals(Arrays.asList("山城往事", "雨夜追踪", "星河旅人", "Harbor Lights", "周末大厨房", "小熊跳跳"),
				Arrays.asList(hot));
		assertEquals("共3集", text(activity, R.id.index_hot01_rl, R.id.item_total_tv));
		ImageView poster = (ImageView) activity.findViewById(R.id.index_hot01_rl).findViewById(R.id.poster_img);
		assertNotNull(poster.getDrawable());

		ImageView film = (ImageView) activity.findViewById(R.id.index_homebangdan01_img);
		assertEquals("本周热播榜", film.getContentDescription());
		assertNotNull(film.getDrawable());
	}

	@Test
	public void tabShowsItsPage() throws Exception {
		IndexMainActivity activity = open();
		activity.findViewById(R.id.index_hot_tv).performClick();

		assertTrue(activity.findViewById(R.id.index_hot01_rl).isShown());
		assertTrue(!activity.findViewById(R.id.index_homehistory_rl).isShown());
	}

	@Test
	public void adOpensItsTargetOrSaysOpenFailed() throws Exception {
		IndexMainActivity activity = open();

		// nothing answers the stand-in ad's action
		activity.findViewById(R.id.index_ad01_rl).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("开启失败：界面未找到", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		ComponentName search = new ComponentName(activity, "com.allavel.vodapp4tv.SearchActivity");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(search);
		IntentFilter filter = new IntentFilter("com.allavel.vodapp4tv.SEARCH");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(search, filter);
		activity.findViewById(R.id.index_ad01_rl).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.allavel.vodapp4tv.SEARCH", started.getAction());
	}

	@Test
	public void noIndexLeavesTilesEmpty() throws Exception {
		server.stop();
		IndexMainActivity activity = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(activity.needsInit());
		assertEquals("", text(activity, R.id.index_hot01_rl, R.id.item_name_tv));
	}
}
