package com.allavel.vodapp4tv;

import static com.allavel.newindex.activity.AssetInfoActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.allavel.common.model.Asset;
import com.allavel.common.model.AssetItem;
import com.allavel.data.history.HistoryDbUtil;
import com.allavel.newindex.activity.IndexMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

	private StandInServer server;
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** What a player records when it plays an episode. */
	private void played(long assetId, int assetType, String name, int idx) {
		AssetItem item = new AssetItem();
		item.setAssetId(assetId);
		item.setAssetType(assetType);
		item.setAssetName(name);
		item.setSourceCode("youku");
		HistoryDbUtil.getInstance().saveHistory(item, app, idx, name + " " + idx);
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void playedAssetsAreListedOpenedDeletedAndCleared() throws Exception {
		played(2, 11, "山城往事", 2);
		played(1, 10, "星河旅人", 1);
		played(4, 13, "小熊跳跳", 3);

		IndexMainActivity main = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
		main.findViewById(R.id.index_homehistory_rl).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(HistoryActivity.class.getName(), started.getComponent().getClassName());
		final HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class, started).setup().get();
		final GridView grid = (GridView) activity.findViewById(R.id.historyassetlist_gv);
		waitFor(() -> grid.getAdapter() != null);

		// the last played first
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(4L, ((Asset) grid.getAdapter().getItem(0)).getAssetId());
		assertEquals("共3个", ((TextView) activity.findViewById(R.id.historyassetlist_total_tv)).getText().toString());

		grid.performItemClick(null, 1, 0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(SingleAssetActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(1L, opened.getLongExtra("assetId", 0));

		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		confirm();
		waitFor(() -> grid.getAdapter().getCount() == 2);
		assertEquals(1L, ((Asset) grid.getAdapter().getItem(0)).getAssetId());

		activity.findViewById(R.id.historyasset_clear_btn).performClick();
		confirm();
		waitFor(() -> grid.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.result_null_rl).getVisibility());
		assertEquals(0, HistoryDbUtil.getHistoryAssets(app).size());
	}
}
