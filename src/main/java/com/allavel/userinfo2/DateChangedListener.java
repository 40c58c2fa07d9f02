/*
 * Applies the date chosen in the picker to the shared calendar. The date is shown in the birthday
 * view unless it is later than now.
 */
package com.allavel.userinfo2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import java.util.Calendar;

final class DateChangedListener implements DatePickerDialog.OnDateSetListener {
	final UserInfoSupplement owner;

	DateChangedListener(UserInfoSupplement owner) {
		this.owner = owner;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		owner.calendar.set(Calendar.YEAR, year);
		owner.calendar.set(Calendar.MONTH, monthOfYear);
		owner.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		long datetime = owner.calendar.getTime().getTime();
		// A rejected date stays in the calendar; only the text is left unchanged.
		if (datetime > System.currentTimeMillis()) {
			Toast.makeText(owner.activity, "请输入正确的时间", Toast.LENGTH_SHORT)
					.show();
		} else {
			// monthOfYear is zero-based, so year 2000, month 0, day 5 gives "2000-1-5", with no
			// zero padding.
			String birthday = "" + year + "-" + (monthOfYear + 1) + "-"
					+ dayOfMonth;
			owner.birthdayView.setText(birthday);
		}
	}

}
