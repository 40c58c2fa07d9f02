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
import com.allavel.data.history.HistoryDbUtil;
import com.allavel.newindex.activity.AssetInfoActivity;
import com.allavel.newindex.activity.AssetInfoActivityTest;
import com.allavel.other.SettingScreens;
import com.allavel.videoplayer.VideoPlayerV4Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInMedia;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

	private StandInServer server;
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
		StandInMedia.register();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Plays the asset's first episode from its detail screen: the player records it. */
	private void played(Class<? extends AssetInfoActivity> screen, long assetId) throws Exception {
		AssetInfoActivity detail = AssetInfoActivityTest.open(screen, assetId);
		waitFor(() -> detail.findViewById(R.id.assetimage_rl).hasOnClickListeners());
		detail.findViewById(R.id.assetimage_rl).performClick();
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Robolectric.buildActivity(VideoPlayerV4Activity.class, shadowOf(detail).getNextStartedActivity()).setup();
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void playedAssetsAreListedOpenedDeletedAndCleared() throws Exception {
		played(SeriesAssetActivity.class, 2);
		played(SingleAssetActivity.class, 1);
		played(SeriesAssetActivity.class, 4);

		final HistoryActivity activity = SettingScreens.openFromTile(R.id.index_homehistory_rl, HistoryActivity.class);
		final GridView grid = (GridView) activity.findViewById(R.id.historyassetlist_gv);
		waitFor(() -> grid.getAdapter() != null);

		// the last played first
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(4L, ((Asset) grid.getAdapter().getItem(0)).getAssetId());
		// with its poster
		assertEquals("小熊跳跳", ((Asset) grid.getAdapter().getItem(0)).getAssetName());
		final String poster = "http://img.vodportal.example/images/poster_4.png";
		assertEquals(poster, ((Asset) grid.getAdapter().getItem(0)).getSmallPhoto());
		waitFor(() -> grid.findViewWithTag(poster) != null
				&& ((android.widget.ImageView) grid.findViewWithTag(poster)).getDrawable() != null);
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
