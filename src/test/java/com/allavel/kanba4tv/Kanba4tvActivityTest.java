package com.allavel.kanba4tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.common.ksview.KanbaGallery;
import com.allavel.common.model.VideoPost;
import com.allavel.other.SettingScreens;
import com.allavel.vodapp4tv.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Kanba4tvActivityTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
		Kanba4tvActivity.scrollEnabled = false;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The main screen's kanba tile, then the screen it opens with its rows loaded. */
	static Kanba4tvActivity openFromTile() throws InterruptedException {
		Kanba4tvActivity activity = SettingScreens.openFromTile(R.id.index_homekanba_rl, Kanba4tvActivity.class);
		LinearLayout rows = (LinearLayout) activity.findViewById(R.id.kanba_rows_ll);
		for (int i = 0; i < 200 && rows.getChildCount() == 0; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	@Test
	public void tileShowsEachChannelsPostsFromTheConfiguredSources() throws Exception {
		Kanba4tvActivity activity = openFromTile();

		LinearLayout rows = (LinearLayout) activity.findViewById(R.id.kanba_rows_ll);
		// channel 3 has no post: two rows; the youku post of channel 1 is not from a configured source
		assertEquals(2, rows.getChildCount());
		assertEquals("热门", ((TextView) rows.getChildAt(0).findViewById(R.id.videotype)).getText());
		KanbaGallery hot = (KanbaGallery) rows.getChildAt(0).findViewById(R.id.gallery);
		assertEquals(2, hot.getFillData().size());
		VideoPost first = hot.getFillData().get(0);
		assertEquals("江边的日落，一起看", first.getContent());
		assertEquals("看客小王", first.getUsers().get(0).getName());
		assertEquals("搞笑", ((TextView) rows.getChildAt(1).findViewById(R.id.videotype)).getText());

		// the first row's first post fills the user panel, the number bar says row 1
		assertEquals(View.VISIBLE, activity.findViewById(R.id.userInfos).getVisibility());
		assertEquals("看客小王", ((TextView) activity.findViewById(R.id.username)).getText());
		assertEquals("江边的日落，一起看", ((TextView) activity.findViewById(R.id.microblog_content)).getText());
		assertEquals("12-01 10:00", ((TextView) activity.findViewById(R.id.content_createtime)).getText());
		assertEquals("1", ((TextView) activity.findViewById(R.id.currentNum)).getText());
		assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
	}

	@Test
	public void withoutTheSearchServiceNoRowShowsAndTheUserIsTold() throws Exception {
		server.stop();
		Kanba4tvActivity activity = Robolectric.buildActivity(Kanba4tvActivity.class).setup().get();
		for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(activity.getString(R.string.network_problem), ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((LinearLayout) activity.findViewById(R.id.kanba_rows_ll)).getChildCount());
		assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
	}
}
