package com.symelix.yylove.mvp.presenter;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class ProfileEditPresenter$14 implements DatePickerDialog.OnDateSetListener {

    final ProfileEditPresenter profile;

    ProfileEditPresenter$14(ProfileEditPresenter profile) {
        this.profile = profile;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, so March arrives as 2 and is stored as "3".
        String month = "" + (monthOfYear + 1);
        // The date is only queued in modifiedFields; nothing is sent from here.
        this.profile.modifiedFields.put("year", String.valueOf(year));
        this.profile.modifiedFields.put("month", month);
        this.profile.modifiedFields.put("day", String.valueOf(dayOfMonth));
        // Shown without zero padding, for example "1990-3-7".
        this.profile.birthdayView.setText("" + year + "-" + month + "-" + dayOfMonth);
    }
}
