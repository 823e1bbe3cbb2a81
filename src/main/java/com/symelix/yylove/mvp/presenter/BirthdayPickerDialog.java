/*
 * A date picker dialog that shows the picked date, as year-month-day, in its title while the user
 * scrolls. It writes that title through the presenter's datePickerDialog field, not through
 * itself, and it overrides onStop with an empty body.
 */
package com.symelix.yylove.mvp.presenter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

class BirthdayPickerDialog extends DatePickerDialog {
    final ProfileEditPresenter presenter;

    public BirthdayPickerDialog(ProfileEditPresenter presenter, Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        this.presenter = presenter;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        super.onDateChanged(view, year, monthOfYear, dayOfMonth);
        // DatePicker months are 0-based, so 1 is added: scrolling to March 5, 1990 gives the title
        // "1990-3-5". showBirthdayPicker stores this dialog in presenter.datePickerDialog before
        // calling show, so the field is set by the time a change arrives.
        presenter.datePickerDialog.setTitle(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
    }

    @Override
    protected void onStop() {
        // Skips the default stop handling
    }
}
