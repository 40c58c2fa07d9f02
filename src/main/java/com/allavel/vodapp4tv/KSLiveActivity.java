package com.allavel.vodapp4tv;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.epg.EpgQueryHelper;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.model.AppointmentInfo;
import com.allavel.common.model.KsChannel;
import com.allavel.common.model.KsProgram;
import com.allavel.common.model.KsmvNotice;
import com.allavel.common.util.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * Live TV: the channels with their programmes, and the notices of coming programmes, which a
 * click books (预约): the booking is kept under preference_KSMV and an alarm sends it to
 * AppointmentReceiver at its start. Opened from a reminder (extra "appointmentTime"), it selects
 * the booked programme.
 */
public class KSLiveActivity extends BaseActivity {
	ChannelAdapter channelAdapter;
	NoticeAdapter noticeAdapter;
	ListView noticeList;
	long appointmentTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kslive_activity);
		appointmentTime = getIntent().getLongExtra("appointmentTime", 0);
		channelAdapter = new ChannelAdapter();
		((ListView) findViewById(R.id.listview)).setAdapter(channelAdapter);
		noticeAdapter = new NoticeAdapter();
		noticeList = (ListView) findViewById(R.id.ksmv_listview);
		noticeList.setAdapter(noticeAdapter);
		noticeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				book(noticeAdapter.getItem(position));
			}
		});
		new Thread() {
			public void run() {
				final List<KsChannel> channels = EpgQueryHelper.getKsChannelList(AppConfig.ksLiveProgramUrl);
				final List<KsmvNotice> notices = EpgQueryHelper.getNoticeList(AppConfig.ksmvNoticeUrl);
				runOnUiThread(new Runnable() {
					public void run() {
						show(channels, notices);
					}
				});
			}
		}.start();
	}

	void show(List<KsChannel> channels, List<KsmvNotice> notices) {
		if (channels != null) {
			channelAdapter.addAll(channels);
		}
		if (notices != null) {
			noticeAdapter.addAll(notices);
			for (int i = 0; i < notices.size(); i++) {
				if (appointmentTime != 0 && notices.get(i).getBeginTime() * 1000L == appointmentTime) {
					noticeList.requestFocus();
					noticeList.setSelection(i);
				}
			}
		}
	}

	private SharedPreferences bookings() {
		return getSharedPreferences(getString(R.string.preference_KSMV), Context.MODE_PRIVATE);
	}

	/** Books the notice: its reminder goes off at its start. */
	void book(KsmvNotice notice) {
		String key = String.valueOf(notice.getId());
		long start = notice.getBeginTime() * 1000L;
		AppointmentInfo info = new AppointmentInfo(notice.getId(), notice.getTitle(), start, start);
		bookings().edit().putString(key, info.toJson()).commit();
		Intent intent = new Intent(this, AppointmentReceiver.class).putExtra("key", key);
		PendingIntent alarm = PendingIntent.getBroadcast(this, (int) notice.getId(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP,
				info.getAppointmentTime(), alarm);
		noticeAdapter.notifyDataSetChanged();
		Toast.makeText(this, "已预约 " + notice.getTitle(), Toast.LENGTH_SHORT).show();
	}

	private View row(int layout, View convertView, ViewGroup parent) {
		return convertView != null ? convertView : LayoutInflater.from(this).inflate(layout, parent, false);
	}

	private static String time(int seconds, String pattern) {
		return DateUtil.format(new Date(seconds * 1000L), pattern);
	}

	/** A channel: its name and its programmes. */
	final class ChannelAdapter extends ArrayAdapter<KsChannel> {
		ChannelAdapter() {
			super(KSLiveActivity.this, R.layout.kslive_listview_item);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = row(R.layout.kslive_listview_item, convertView, parent);
			KsChannel channel = getItem(position);
			((TextView) view.findViewById(R.id.title_tv)).setText(channel.getChannelName());
			ViewGroup programmes = (ViewGroup) view.findViewById(R.id.listcontent);
			programmes.removeAllViews();
			for (KsProgram programme : channel.getPrograms()) {
				View programmeRow = getLayoutInflater().inflate(R.layout.live_tvprogramrow, programmes, false);
				((TextView) programmeRow.findViewById(R.id.epgtvprogram_playtime)).setText(time(programme.getBeginTime(), "HH:mm"));
				((TextView) programmeRow.findViewById(R.id.epgtvprogram_title)).setText(programme.getTitle());
				programmes.addView(programmeRow);
			}
			return view;
		}
	}

	/** A notice: its start, its title and whether it is booked. */
	final class NoticeAdapter extends ArrayAdapter<KsmvNotice> {
		NoticeAdapter() {
			super(KSLiveActivity.this, R.layout.ksmv_listview_item);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = row(R.layout.ksmv_listview_item, convertView, parent);
			KsmvNotice notice = getItem(position);
			((TextView) view.findViewById(R.id.item_time_tv)).setText(time(notice.getBeginTime(), "MM-dd HH:mm"));
			((TextView) view.findViewById(R.id.item_hint_tv)).setText(notice.getTitle());
			boolean booked = bookings().contains(String.valueOf(notice.getId()));
			view.findViewById(R.id.play_img).setVisibility(booked ? View.VISIBLE : View.INVISIBLE);
			return view;
		}
	}
}
