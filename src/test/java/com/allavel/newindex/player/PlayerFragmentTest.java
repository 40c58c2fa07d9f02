package com.allavel.newindex.player;

import static com.allavel.videoplayer.VideoPlayerV4ActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.allavel.newindex.activity.IndexMainActivity;
import com.allavel.vodapp4tv.R;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInMedia;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerFragmentTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		PlayerFragment.resource = null;
		server = StandInServer.start();
		StandInMedia.register();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static PlayerFragment openMainScreen() {
		IndexMainActivity activity = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
		PlayerFragment fragment = (PlayerFragment) activity.getFragmentManager().findFragmentById(R.id.videoview);
		// the display gives the small player its surface
		StandInMedia.giveSurface(fragment.videoView);
		return fragment;
	}

	@Test
	public void playsTheProgrammeOnAirAtItsLiveOffset() throws Exception {
		// start well inside a minute, so that no entry ends between the app's clock and ours
		long intoMinute = System.currentTimeMillis() % 60000L;
		if (intoMinute > 40000L) {
			Thread.sleep(60500L - intoMinute);
		}
		PlayerFragment fragment = openMainScreen();
		waitFor(() -> fragment.playList != null && fragment.videoView.isPlaying());
		assertTrue(fragment.videoView.isPlaying());

		// the stand-in's first channel: a programme every 2 minutes from the hour, two 60 s
		// entries each (asset 1 and 3 and 7 on site A); the player enters where the broadcast is
		long now = System.currentTimeMillis();
		long sinceHour = now % 3600000L;
		assertEquals(sinceHour / 120000L, fragment.segmentIndex);
		assertEquals(2, fragment.playList.size());
		long intoProgramme = sinceHour % 120000L;
		assertEquals(intoProgramme / 60000L, fragment.currentPosition);
		assertEquals(intoProgramme % 60000L, fragment.videoView.getCurrentPosition(), 10000);

		// when the entry ends, the next one plays: the programme's second entry, or the next
		// programme's first
		int programme = fragment.segmentIndex;
		int entry = fragment.currentPosition;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		waitFor(() -> (fragment.segmentIndex != programme || fragment.currentPosition != entry) && fragment.videoView.isPlaying());
		assertEquals(entry == 0 ? programme : programme + 1, fragment.segmentIndex);
		assertEquals(entry == 0 ? 1 : 0, fragment.currentPosition);
		assertTrue(fragment.videoView.isPlaying());
	}

	@Test
	public void offersTheCompanionAppDownloadsAndInstallsIt() throws Exception {
		PlayerFragment fragment = openMainScreen();
		fragment.getView().performClick();
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(fragment.getActivity()).peekNextStartedActivity() != null
				&& Intent.ACTION_VIEW.equals(shadowOf(fragment.getActivity()).peekNextStartedActivity().getAction()));

		Intent install = shadowOf(fragment.getActivity()).getNextStartedActivity();
		assertNotNull(install);
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("\u770b\u7247\u76f4\u64ad.apk", apk.getName());
		assertEquals(30720, apk.length());
		assertEquals(30720, fragment.maxProgress);
	}
}
