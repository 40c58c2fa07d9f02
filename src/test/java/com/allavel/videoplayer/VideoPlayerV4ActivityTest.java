package com.allavel.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.allavel.common.model.AssetItem;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import standin.StandInMedia;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerV4ActivityTest {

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

	/** The extras PlayerLaunchTask hands over for an episode of an asset. */
	static Intent launch(Class<?> player, int assetType, long assetId, int idx, String resourceCode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), player);
		AssetItem item = new AssetItem(assetType, assetId, idx, null, "0");
		intent.putExtra("assetName", "asset " + assetId);
		intent.putExtra("smallphoto", "http://img.vodportal.example/images/poster_" + assetId + ".png");
		intent.putExtra("assetId", assetId);
		intent.putExtra("assetType", assetType);
		intent.putExtra("itemId", item.getItemId());
		intent.putExtra("idx", (long) idx);
		intent.putExtra("showtime", item.getShowTime());
		intent.putExtra("isOnline", true);
		intent.putExtra("resourceCode", resourceCode);
		intent.putExtra("assetItem", item);
		intent.putExtra("assetTotal", 3);
		intent.putExtra("isShowBreakPointPlayDialog", 0);
		return intent;
	}

	/** The display gives the video view its surface. */
	static void createSurface(android.view.SurfaceView view) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
	}

	static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void playsTheEpisodeFromTheChosenSource() throws Exception {
		VideoPlayerV4Activity activity = Robolectric.buildActivity(VideoPlayerV4Activity.class,
				launch(VideoPlayerV4Activity.class, 11, 2, 1, "siteb")).setup().get();
		createSurface(activity.videoView);
		waitFor(() -> activity.videoView.isPlaying());

		assertTrue(activity.videoView.isPlaying());
		assertEquals(60000, activity.videoView.getDuration());
		// siteb's episode has two pages of one segment each
		assertEquals(2, activity.segments.size());
		assertEquals(0, activity.segmentIndex);
	}
}
