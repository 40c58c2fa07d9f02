package com.allavel.vodapp4tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.allavel.common.model.FilmAsset;
import com.allavel.common.model.FilmInfo;
import com.allavel.other.SettingScreens;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BangDanActivityTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (the loaders run on their own threads). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	private BangDanActivity openRankings() throws InterruptedException {
		return SettingScreens.openFromTile(R.id.index_homebangdan02_rl, BangDanActivity.class);
	}

	private BangDanDetailActivity openRanking(BangDanActivity rankings, int position) {
		rankings.filmListView.performItemClick(null, position, position);
		Intent started = shadowOf(rankings).getNextStartedActivity();
		assertEquals(BangDanDetailActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(BangDanDetailActivity.class, started).setup().get();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void mainScreenTileShowsTheRankings() throws Exception {
		final BangDanActivity rankings = openRankings();
		waitFor(() -> rankings.filmAdapter.getCount() == 2);

		assertEquals("本周热播榜", rankings.filmAdapter.getItem(0).getFilmName());
		assertEquals("New Arrivals", rankings.filmAdapter.getItem(1).getFilmName());
		assertEquals("共2个", rankings.countText.getText().toString());
		assertEquals(View.GONE, rankings.progressView.getVisibility());
	}

	@Test
	public void rankingShowsItsEntriesPageByPage() throws Exception {
		final BangDanActivity rankings = openRankings();
		waitFor(() -> rankings.filmAdapter.getCount() == 2);
		final BangDanDetailActivity detail = openRanking(rankings, 0);
		assertEquals("101", detail.filmId);
		assertEquals("本周热播榜", text(detail.getWindow().getDecorView(), R.id.bangdan_detail_name));

		// the stand-in pages by 3: binding the last row fetches the fourth entry, once
		waitFor(() -> detail.adapter.getCount() == 4);
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, detail.adapter.getCount());
		assertEquals(4, detail.total);
		assertEquals("共4个", detail.countView.getText().toString());
		String[] names = new String[4];
		for (int i = 0; i < 4; i++) {
			names[i] = detail.adapter.getItem(i).getAssetName();
		}
		assertEquals("[山城往事, 雨夜追踪, 星河旅人, Harbor Lights]", java.util.Arrays.toString(names));

		// an entry opens its asset's detail: a series (type 11) here, a single film (10) next
		GridView grid = (GridView) detail.findViewById(R.id.bangdan_gv);
		grid.performItemClick(null, 0, 0);
		Intent series = shadowOf(detail).getNextStartedActivity();
		assertEquals(SeriesAssetActivity.class.getName(), series.getComponent().getClassName());
		assertEquals(2L, series.getLongExtra("assetId", 0));
		assertEquals("shanchengwangshi", series.getStringExtra("assetKey"));
		assertEquals(11, series.getIntExtra("assetType", 0));
		grid.performItemClick(null, 1, 1);
		Intent single = shadowOf(detail).getNextStartedActivity();
		assertEquals(SingleAssetActivity.class.getName(), single.getComponent().getClassName());
		assertEquals(6L, single.getLongExtra("assetId", 0));
	}

	@Test
	public void applauseCountsOnceOnTheServer() throws Exception {
		final BangDanActivity rankings = openRankings();
		waitFor(() -> rankings.filmAdapter.getCount() == 2);
		final BangDanDetailActivity detail = openRanking(rankings, 0);
		// both pages in, so that no later page rebinds the rows
		waitFor(() -> detail.adapter.getCount() == 4);
		final GridView grid = (GridView) detail.findViewById(R.id.bangdan_gv);
		waitFor(() -> grid.getChildCount() == 4);
		FilmAsset entry = detail.adapter.getItem(1);
		assertEquals(1988, entry.getVoteCount());

		final View row = grid.getChildAt(1);
		grid.getOnItemLongClickListener().onItemLongClick(grid, row, 1, 1);
		waitFor(() -> text(row, R.id.filmsum).equals("1,989人顶"));
		assertEquals(View.VISIBLE, row.findViewById(R.id.applaud).getVisibility());

		// a second vote (once the first is recorded) is refused on the device
		waitFor(() -> !detail.getSharedPreferences("filmVote", 0).getAll().isEmpty());
		grid.getOnItemLongClickListener().onItemLongClick(grid, row, 1, 1);
		waitFor(() -> ShadowToast.showedToast("您已经投过票了"));

		// the stand-in counted one vote
		final BangDanDetailActivity again = openRanking(rankings, 0);
		waitFor(() -> again.adapter.getCount() == 4);
		assertEquals(1989, again.adapter.getItem(1).getVoteCount());
	}

	@Test
	public void failedLoadOffersRetry() throws Exception {
		server.stop();
		final BangDanActivity rankings = Robolectric.buildActivity(BangDanActivity.class).setup().get();
		waitFor(() -> rankings.retryView.getVisibility() == View.VISIBLE);
		assertEquals(0, rankings.filmAdapter.getCount());

		server = StandInServer.start();
		rankings.retryView.performClick();
		waitFor(() -> rankings.filmAdapter.getCount() == 2);
		assertEquals(View.GONE, rankings.retryView.getVisibility());
	}
}
