package com.allavel.userinfo2;

import android.app.DatePickerDialog;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;

final class BirthdayClickListener implements View.OnClickListener {
	final UserInfoSupplement owner;

	BirthdayClickListener(UserInfoSupplement owner) {
		this.owner = owner;
	}

	/**
	 * Opens a date picker at the calendar's current date, with today as the latest selectable
	 * date.
	 */
	@Override
	public void onClick(View v) {
		owner.dateFormat = new SimpleDateFormat("HH:mm:SS");
		DatePickerDialog datePicker = new DatePickerDialog(
				owner.activity, owner.dateSetListener, owner.calendar
						.get(Calendar.YEAR), owner.calendar
						.get(Calendar.MONTH), owner.calendar
						.get(Calendar.DAY_OF_MONTH));
		datePicker.getDatePicker().setMaxDate(
				System.currentTimeMillis());
		datePicker.show();	

	}

}
