/*
 * Handles an appointment alarm broadcast. It looks up the JSON stored under the "key" extra in the
 * KSMV preferences, parses it into an AppointmentInfo and shows an overlay dialog with the start
 * time and title. The watch button goes to AppointmentWatchClickListener, which gets the receiver,
 * the appointment, the context, the time text and the dialog; the other button dismisses through
 * AppointmentDismissClickListener. openLiveActivity starts KSLiveActivity with the appointment
 * time as an extra. A missing or blank stored value, or a null parse result, shows nothing.
 */
package com.allavel.vodapp4tv;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.allavel.common.AppLog;
import com.allavel.common.UserPrefs;
import com.allavel.common.model.AppointmentInfo;
import com.allavel.common.util.DateUtil;

import java.util.Date;

public class AppointmentReceiver extends BroadcastReceiver {
	private String tag = "UpdateReceiver";

	static void openLiveActivity(Context context, AppointmentInfo appointmentMV) {
		Intent intent = new Intent();
		intent.setClass(context, KSLiveActivity.class);
		// A receiver's context has no activity task, so NEW_TASK is required to start an activity
		// from it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("appointmentTime", appointmentMV.getAppointmentTime());
		context.startActivity(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		AppLog.debug(tag, "onReceive----");
		
        final String matchKey = intent.getStringExtra("key");
        // The broadcast only carries the key; the appointment itself is read back from the stored
        // preference value.
        String mvJson = UserPrefs.getString(context, context.getString(R.string.preference_KSMV),  matchKey);
        if(mvJson != null && mvJson.trim().length() > 0){
        	try{
        		new AppointmentInfo();
        		AppointmentInfo appointmentMV = AppointmentInfo.fromJson(mvJson);
        		if(appointmentMV != null){
        			// getStartTime is treated as epoch milliseconds and shown as hours and
        			// minutes, such as "20:30", in the device time zone.
        			String mvTimeStr = DateUtil.format(new Date(appointmentMV.getStartTime()), "HH:mm");
        			final Dialog alarmDialog;
        			alarmDialog = new Dialog(context, R.style.Translucent_NoTitle);
        			alarmDialog.setContentView(R.layout.dialog_mvalarm);
        			TextView message01 = (TextView)alarmDialog.findViewById(R.id.dialog_message_tv01);
        			if(message01 != null) {
        				message01.setText("您预约的节目 " + mvTimeStr);
        			}
        			TextView message02 = (TextView)alarmDialog.findViewById(R.id.dialog_message_tv02);
        			if(message02 != null) {
        				message02.setText(appointmentMV.getTitle());
        			}

        			Button positiveButton = (Button)alarmDialog.findViewById(R.id.position_btn);
        			if(positiveButton != null) {
        				positiveButton.setOnClickListener(new AppointmentWatchClickListener(this, appointmentMV, context, mvTimeStr, alarmDialog));
        			}
        			Button negativeButton = (Button)alarmDialog.findViewById(R.id.negative_btn);
        			if(negativeButton != null) {
        				negativeButton.setOnClickListener(new AppointmentDismissClickListener(this, alarmDialog));
        			}
        			// a system alert window, the dialog is shown from a receiver: 2003 before Android 8,
        			// which refuses it to apps and takes the application overlay instead
        			alarmDialog.getWindow().setType(Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : 2003);
        			alarmDialog.show();
        		}
        	}catch(Exception e){
        		// Any failure to parse, build or show the dialog is logged, and nothing is
        		// displayed.
        		e.printStackTrace();
        		AppLog.error(tag, "onReceive-error---");
        	}
        }
	}

}
