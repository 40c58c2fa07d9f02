package com.allavel.vodapp4tv;

import static com.allavel.vodapp4tv.BangDanActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.allavel.common.model.KsmvNotice;
import com.allavel.other.SettingScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class KSLiveActivityTest {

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

	private KSLiveActivity openLive(Intent intent) throws InterruptedException {
		final KSLiveActivity live = Robolectric.buildActivity(KSLiveActivity.class, intent).setup().get();
		waitFor(() -> live.noticeAdapter.getCount() > 0);
		return live;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void liveTileListsChannelsWithProgrammesAndNotices() throws Exception {
		KSLiveActivity live = openLive(SettingScreens.tileIntent(R.id.index_channelkslive_rl, KSLiveActivity.class));

		// channels in channel id order, each with its programmes
		assertEquals(2, live.channelAdapter.getCount());
		ListView channels = (ListView) live.findViewById(R.id.listview);
		View first = live.channelAdapter.getView(0, null, channels);
		assertEquals("看片综合台", text(first, R.id.title_tv));
		ViewGroup programmes = (ViewGroup) first.findViewById(R.id.listcontent);
		assertEquals(2, programmes.getChildCount());
		assertEquals("07:00", text(programmes.getChildAt(0), R.id.epgtvprogram_playtime));
		assertEquals("早间新闻", text(programmes.getChildAt(0), R.id.epgtvprogram_title));
		assertEquals("看片电影台", live.channelAdapter.getItem(1).getChannelName());

		// the notices that have not ended
		assertEquals(2, live.noticeAdapter.getCount());
		View notice = live.noticeAdapter.getView(1, null, live.noticeList);
		assertEquals("Live Football Final", text(notice, R.id.item_hint_tv));
		assertTrue(text(notice, R.id.item_time_tv).endsWith("19:30"));
		assertEquals(View.INVISIBLE, notice.findViewById(R.id.play_img).getVisibility());
	}

	@Test
	public void bookedNoticeRemindsAndWatchOpensItsProgramme() throws Exception {
		KSLiveActivity live = openLive(new Intent(app, KSLiveActivity.class));
		KsmvNotice football = live.noticeAdapter.getItem(1);
		live.noticeList.performItemClick(null, 1, 1);

		View row = live.noticeAdapter.getView(1, null, live.noticeList);
		assertEquals(View.VISIBLE, row.findViewById(R.id.play_img).getVisibility());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(football.getBeginTime() * 1000L, alarm.getTriggerAtMs());

		// the alarm goes off
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		app.sendBroadcast(fired);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog reminder = ShadowDialog.getLatestDialog();
		assertTrue(reminder.isShowing());
		assertEquals("您预约的节目 19:30", text(reminder.getWindow().getDecorView(), R.id.dialog_message_tv01));
		assertEquals("Live Football Final", text(reminder.getWindow().getDecorView(), R.id.dialog_message_tv02));

		reminder.findViewById(R.id.position_btn).performClick();
		assertFalse(reminder.isShowing());
		Intent watch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(KSLiveActivity.class.getName(), watch.getComponent().getClassName());
		KSLiveActivity atProgramme = openLive(watch);
		assertEquals(1, atProgramme.noticeList.getSelectedItemPosition());

		// dismissing only closes the reminder
		app.sendBroadcast(fired);
		shadowOf(Looper.getMainLooper()).idle();
		reminder = ShadowDialog.getLatestDialog();
		reminder.findViewById(R.id.negative_btn).performClick();
		assertFalse(reminder.isShowing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
