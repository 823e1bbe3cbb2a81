package com.symelix.yylove.mvp.presenter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

class BirthdayPickerDialog2 extends DatePickerDialog {
	final BirthdayFragment fragment;

	public BirthdayPickerDialog2(BirthdayFragment birthdayfragment, Context context, android.app.DatePickerDialog.OnDateSetListener ondatesetlistener, int year, int month, int day) {
		super(context, ondatesetlistener, year, month, day);
		this.fragment = birthdayfragment;
	}

	@Override
	public void onDateChanged(DatePicker datepicker, int year, int month, int day) {
		super.onDateChanged(datepicker, year, month, day);
		month = month + 1;
		String title = (new StringBuilder(String.valueOf(year))).append("-").append(month).append("-").append(day).toString();
		fragment.datePickerDialog.setTitle(title);
	}

	@Override
	protected void onStop() {
	}
}
