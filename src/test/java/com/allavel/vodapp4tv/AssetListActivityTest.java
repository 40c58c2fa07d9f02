package com.allavel.vodapp4tv;

import static com.allavel.vodapp4tv.BangDanActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.common.model.Asset;
import com.allavel.newindex.activity.IndexMainActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AssetListActivityTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Clicks a main-screen tile and returns the intent it starts. */
	static Intent tile(int tileId) {
		IndexMainActivity main = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
		main.findViewById(tileId).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	/** Opens a list screen with the intent and waits for its first page. */
	static <T extends AssetListActivity> T open(Class<T> screen, Intent intent) throws InterruptedException {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		waitFor(() -> count(activity).contains("共"));
		return activity;
	}

	static String count(AssetListActivity activity) {
		return activity.totalTextView.getText().toString();
	}

	static String name(AssetListActivity activity, int position) {
		return activity.assetAdapter.getItem(position).getAssetName();
	}

	/** The option with the text in the open filter dialog's column. */
	private static TextView option(Dialog dialog, int columnId, String text) {
		ViewGroup column = (ViewGroup) dialog.findViewById(columnId);
		for (int i = 0; i < column.getChildCount(); i++) {
			TextView option = (TextView) column.getChildAt(i);
			if (option.getText().toString().equals(text)) {
				return option;
			}
		}
		throw new AssertionError("no option " + text);
	}

	@Test
	public void libraryListsATypeAndPagesOnOnce() throws Exception {
		Intent intent = tile(R.id.index_homepianku_rl);
		assertEquals(AssetListActivity.class.getName(), intent.getComponent().getClassName());
		AssetListActivity activity = open(AssetListActivity.class, intent);

		// 25 movies, most watched first, 20 to a page
		assertEquals("共25个", count(activity));
		assertEquals(20, activity.assetAdapter.getCount());
		assertEquals("雨夜追踪", name(activity, 0));

		// the last row asks for the next page, once however often it is bound
		ViewGroup grid = activity.assetGridView;
		activity.assetAdapter.getView(19, null, grid);
		activity.assetAdapter.getView(19, null, grid);
		waitFor(() -> activity.assetAdapter.getCount() == 25);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(25, activity.assetAdapter.getCount());
		assertEquals("Blue Lake", name(activity, 24));

		// the search button opens the search screen
		activity.findViewById(R.id.index_search_ll).performClick();
		assertEquals(SearchActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// another type
		activity.findViewById(R.id.btn_nav02).performClick();
		waitFor(() -> count(activity).equals("共6个"));
		assertEquals("山城往事", name(activity, 0));
		assertEquals("电视剧", activity.typeTextView.getText().toString());
	}

	@Test
	public void failedLoadOffersARetry() throws Exception {
		server.stop();
		AssetListActivity activity = Robolectric.buildActivity(AssetListActivity.class).setup().get();
		waitFor(() -> activity.refreshButton.getVisibility() == View.VISIBLE);
		assertEquals(activity.getString(R.string.network_problem), ShadowToast.getTextOfLatestToast());

		server = StandInServer.start();
		activity.refreshButton.performClick();
		waitFor(() -> count(activity).equals("共25个"));
		assertEquals(View.GONE, activity.refreshButton.getVisibility());
	}

	@Test
	public void filterNarrowsTheListAndResetWidensIt() throws Exception {
		AssetListActivity activity = open(AssetListActivity.class, new Intent());

		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Dialog dialog = ShadowDialog.getLatestDialog();
		waitFor(() -> ((LinearLayout) dialog.findViewById(R.id.sharpness_listview)).getChildCount() == 2);
		// each column holds its own options (clarity is no longer in the sort column)
		assertEquals("默认排序", ((TextView) ((ViewGroup) dialog.findViewById(R.id.sort_listview)).getChildAt(0)).getText());

		option(dialog, R.id.category_listview, "院线大片").performClick();
		waitFor(() -> count(activity).equals("院线大片 / 共4个"));
		option(dialog, R.id.origin_listview, "美国").performClick();
		waitFor(() -> count(activity).equals("院线大片 / 美国 / 共1个"));
		assertEquals("Night Run", name(activity, 0));

		dialog.findViewById(R.id.reset_btn).performClick();
		waitFor(() -> count(activity).equals("共25个"));
	}

	@Test
	public void filtersBuildTheServiceQuery() {
		AssetListActivity activity = Robolectric.buildActivity(AssetListActivity.class).get();
		String base = AppConfig.solrAssetType10Url;
		activity.navType = 10;
		activity.filterViews.put(activity.filterIndexTwo, text(activity, "好评"));
		activity.filterViews.put(activity.filterIndexAll, text(activity, "欧美"));
		activity.filterViews.put(activity.filterIndexThree, text(activity, "80年代"));
		activity.filterViews.put(activity.filterIndexOne, text(activity, "最近更新"));
		activity.filterViews.put(activity.filterIndexFour, text(activity, "超清"));
		activity.queryUrl = base;
		assertEquals(base.replace("sortrate", "createtime") + "&fq=vote%3A[0.8+TO+*]&fq=origintype%3A3"
				+ "&fq=year%3A%5B1980+TO+1989%5D&fq=hd:2", activity.buildQueryUrl());

		activity.filterViews.clear();
		activity.filterViews.put(activity.filterIndexTwo, text(activity, "院线大片"));
		activity.filterViews.put(activity.filterIndexAll, text(activity, "美国"));
		activity.filterViews.put(activity.filterIndexThree, text(activity, "2012"));
		activity.filterViews.put(activity.filterIndexOne, text(activity, "热播"));
		activity.queryUrl = base;
		assertEquals(base.replace("q=*%3A*", "q=category%3A%28%E9%99%A2%E7%BA%BF%29").replace("sortrate", "commenttotal")
				+ "&fq=origin%3A%E7%BE%8E%E5%9B%BD&fq=year%3A2012", activity.buildQueryUrl());

		// shows (type 12) filter the year by their air time, in ms
		activity.navType = 12;
		activity.queryUrl = base;
		String url = activity.buildQueryUrl();
		assertTrue(url, url.contains("&fq=lastmodifytimestamp%3A%5B"
				+ com.allavel.common.util.DateUtil.parseDate("2012-01-01").getTime() + "+TO+"));
	}

	private static TextView text(Activity activity, String text) {
		TextView view = new TextView(activity);
		view.setText(text);
		return view;
	}

	@Test
	public void selectedAssetShowsItsComments() throws Exception {
		AssetListActivity activity = open(AssetListActivity.class, new Intent());
		activity.assetGridView.requestFocus();
		assertTrue(activity.assetGridView.isFocused());
		activity.assetGridView.setSelection(1);
		activity.assetGridView.getOnItemSelectedListener().onItemSelected(activity.assetGridView, null, 1, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		waitFor(() -> activity.voteListView.getAdapter() != null && activity.voteListView.getAdapter().getCount() > 0);

		assertEquals("星河旅人", ((TextView) activity.findViewById(R.id.vote_title_tv)).getText().toString());
		assertEquals(3, activity.voteListView.getAdapter().getCount());
		assertEquals("共 3 条评论", activity.voteTotalTextView.getText().toString());
		View row = activity.voteListView.getAdapter().getView(0, null, activity.voteListView);
		assertEquals("老张", ((TextView) row.findViewById(R.id.vote_user_tv)).getText().toString());
		assertEquals("2013-09-12 22:05", ((TextView) row.findViewById(R.id.vote_time_tv)).getText().toString());
	}

	@Test
	public void posterOpensItsDetailScreen() throws Exception {
		AssetListActivity activity = open(AssetListActivity.class, new Intent());
		Asset first = activity.assetAdapter.getItem(0);
		activity.assetGridView.performItemClick(null, 0, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.allavel.vodapp4tv.SingleAssetActivity", started.getComponent().getClassName());
		assertEquals(first.getAssetId(), started.getLongExtra("assetId", 0));
		assertEquals(10, started.getIntExtra("assetType", 0));

		activity.findViewById(R.id.btn_nav02).performClick();
		waitFor(() -> count(activity).equals("共6个"));
		activity.assetGridView.performItemClick(null, 0, 0);
		started = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.allavel.vodapp4tv.SeriesAssetActivity", started.getComponent().getClassName());
		assertEquals(11, started.getIntExtra("assetType", 0));
	}

	@Test
	public void channelListsShowTheirAssets() throws Exception {
		AssetHanjuActivity hanju = open(AssetHanjuActivity.class, tile(R.id.index_channelhanju_rl));
		assertEquals("共3个", count(hanju));
		assertEquals("冬日恋歌", name(hanju, 0));

		AssetUSActivity us = open(AssetUSActivity.class, tile(R.id.index_channelmeiju_rl));
		assertEquals("共2个", count(us));
		assertEquals("Harbor Lights", name(us, 0));

		AssetList4ShaoerActivity children = open(AssetList4ShaoerActivity.class, tile(R.id.index_channelchildren_rl));
		assertEquals("共4个", count(children));
		assertEquals("小熊跳跳", name(children, 0));

		HotActivity hot = open(HotActivity.class, tile(R.id.index_hotall_rl));
		assertEquals("共6个", count(hot));
		assertEquals("山城往事", name(hot, 0));
	}
}
