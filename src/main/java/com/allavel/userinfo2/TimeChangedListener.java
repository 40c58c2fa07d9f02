/*
 * Writes the hour and minute into the shared calendar. It then refreshes the birthday view with
 * only the calendar's date.
 */
package com.allavel.userinfo2;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

final class TimeChangedListener implements TimePickerDialog.OnTimeSetListener {
	final UserInfoSupplement owner;

	TimeChangedListener(UserInfoSupplement owner) {
		this.owner = owner;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		owner.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		owner.calendar.set(Calendar.MINUTE, minute);
		owner.calendar.set(Calendar.SECOND, owner.calendar
				.get(Calendar.SECOND));

		Date dateTime = owner.calendar.getTime();
		// Unlike DateChangedListener, this format zero-pads the month and day, for example
		// "2000-01-05".
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String birthday = format.format(dateTime);
		owner.birthdayView.setText(birthday);

	}

}
