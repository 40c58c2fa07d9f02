package com.allavel.vodapp4tv;

import static com.allavel.vodapp4tv.AssetListActivityTest.count;
import static com.allavel.vodapp4tv.AssetListActivityTest.name;
import static com.allavel.vodapp4tv.AssetListActivityTest.open;
import static com.allavel.vodapp4tv.AssetListActivityTest.tile;
import static com.allavel.vodapp4tv.BangDanActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;

import com.allavel.common.model.Asset;
import com.allavel.common.model.SearchKeyword;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static SearchActivity openSearch() throws InterruptedException {
		Intent intent = tile(R.id.index_homesearch_rl);
		assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		waitFor(() -> activity.resultList.getAdapter() != null);
		return activity;
	}

	private static String typed(SearchActivity activity) {
		return activity.searchInput.getText().toString();
	}

	@Test
	public void findsAssetsByInitialsAndOpensTheResultList() throws Exception {
		SearchActivity activity = openSearch();
		// the default keywords first
		ListAdapter keywords = activity.resultList.getAdapter();
		assertEquals(6, keywords.getCount());
		assertEquals("归来", ((SearchKeyword) keywords.getItem(0)).getName());

		activity.findViewById(R.id.btnG).performClick();
		waitFor(() -> activity.resultList.getAdapter() != null && activity.resultList.getAdapter() != keywords);
		// 归来 gl, 归途 gt, 光影 gy
		assertEquals(3, activity.resultList.getAdapter().getCount());
		activity.findViewById(R.id.btnL).performClick();
		waitFor(() -> activity.resultList.getAdapter() != null && activity.resultList.getAdapter().getCount() == 1);
		assertEquals("GL", typed(activity));
		assertEquals("归来", ((Asset) activity.resultList.getAdapter().getItem(0)).getAssetName());

		// delete and type again
		activity.findViewById(R.id.btndelete1).performClick();
		assertEquals("G", typed(activity));
		activity.findViewById(R.id.btnL).performClick();

		activity.findViewById(R.id.search_btn_fly).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AssestList4SearcherActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("GL", started.getStringExtra("serach_url"));

		AssestList4SearcherActivity results = open(AssestList4SearcherActivity.class, started);
		assertEquals("共1个", count(results));
		assertEquals("归来", name(results, 0));
		assertEquals("GL", ((android.widget.TextView) results.findViewById(R.id.search_result)).getText().toString());
	}

	@Test
	public void searchWithNothingTypedAsksForInitials() throws Exception {
		SearchActivity activity = openSearch();
		activity.findViewById(R.id.search_btn_fly).performClick();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(activity).getNextStartedActivity() == null);
	}
}
