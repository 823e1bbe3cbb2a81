/*
 * A date picker dialog that retitles the owning fragment's dialog with the date being chosen, as
 * year-month-day, each time the picker's date changes.
 */
package com.symelix.yylove.mvp.presenter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

class BirthdayPickerDialog2 extends DatePickerDialog {
	final BirthdayFragment fragment;

	public BirthdayPickerDialog2(BirthdayFragment fragment, Context context, OnDateSetListener listener, int year, int month, int day) {
		super(context, listener, year, month, day);
		this.fragment = fragment;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		super.onDateChanged(view, year, month, day);
		// DatePicker reports months from zero, so one is added before display; for example, 5
		// January 2000 arrives as month 0 and gives the title "2000-1-5".
		month = month + 1;
		String title = year + "-" + month + "-" + day;
		fragment.datePickerDialog.setTitle(title);
	}

	@Override
	protected void onStop() {
	}
}
