/*
 * Refreshes the main screen's clock: message 10 writes the current time, date and weekday into
 * whichever of the three views exist, then queues message 10 on the activity's handler again.
 */
package com.allavel.newindex.activity;

import android.os.Handler;
import android.os.Message;

import com.allavel.common.util.ValueUtils;
import com.allavel.common.util.DateUtil;

import java.util.Date;

/**
 * @description 更新时间、日期、星期几
 */
final class TimeUpdateHandler extends Handler {
	
	TimeUpdateHandler(IndexMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
		case 10:
			Date date = new Date();
			String time = DateUtil.format(date, "HH:mm");
			String dateStr = DateUtil.format(date, "M月dd日");
			String week = DateUtil.weekday(date);
			
			if(activity.timeView!=null) {
				activity.timeView.setText(ValueUtils.defaultString(time, ""));
			}
			
			if(activity.dateView!=null) {
				activity.dateView.setText(ValueUtils.defaultString(dateStr, ""));
			}
			
			if(activity.weekView!=null) {
				activity.weekView.setText(ValueUtils.defaultString(week, ""));
			}
			
			// 60 * 1000 ms is one minute, so one initial message keeps the clock ticking; other
			// message codes are ignored and schedule nothing.
			activity.handler.sendEmptyMessageDelayed(10, 60 * 1000);
			break;
		}
	}
	
	final IndexMainActivity activity;
}
