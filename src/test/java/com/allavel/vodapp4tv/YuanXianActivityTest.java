package com.allavel.vodapp4tv;

import static com.allavel.vodapp4tv.BangDanActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.allavel.newindex.activity.AssetInfoActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class YuanXianActivityTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void theatreListShowsTheCinemaMoviesAndOpensOne() throws Exception {
		YuanXianActivity activity = Robolectric.buildActivity(YuanXianActivity.class).setup().get();
		waitFor(() -> activity.adapter.getCount() > 0);

		assertEquals(4, activity.totalCount);
		assertEquals(4, activity.adapter.getCount());
		GridView grid = (GridView) activity.findViewById(R.id.assetlist_gv);
		View row = activity.adapter.getView(0, null, grid);
		assertEquals("星河旅人", ((TextView) row.findViewById(R.id.assetname_tv)).getText().toString());
		assertEquals("好评 86%", ((TextView) row.findViewById(R.id.vote_tv)).getText().toString());

		grid.performItemClick(null, 1, 1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.allavel.vodapp4tv.SingleAssetActivity", started.getComponent().getClassName());
		assertEquals(101L, started.getLongExtra("assetId", 0));

		// a movie of the library's own shows its details
		SingleAssetActivity detail = AssetInfoActivityTest.open(SingleAssetActivity.class, started.getLongExtra("assetId", 0));
		assertEquals("归来", ((TextView) detail.findViewById(R.id.assetname_tv)).getText().toString());
	}
}
