package com.symelix.yylove.mvp.presenter;

import android.text.Editable;
import android.text.TextWatcher;

import com.afollestad.materialdialogs.f_2;
import com.symelix.yylove.utils.AppInfoHelper;

class ProfileEditPresenter$13 implements TextWatcher {

    private int selectionStart;

    private int selectionEnd;

    final ProfileEditPresenter profile;

    final f_2 dialog;

    ProfileEditPresenter$13(ProfileEditPresenter profile, f_2 f_2) {
        this.profile = profile;
        this.dialog = f_2;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Positions are captured before trimming because the deletion range depends on them.
        this.selectionStart = this.dialog.f().getSelectionStart();
        this.selectionEnd = this.dialog.f().getSelectionEnd();
        // Drop the last typed character once the input grows past 16 length units
        if (AppInfoHelper.getCharLength(this.dialog.f().getText().toString()) > 16 && this.selectionStart > 1) {
            // The delete and the following setText both change the text again, so this method can
            // re-enter and keep trimming until the length is at most 16 or the cursor is at
            // position 1 or less.
            s.delete(this.selectionStart - 1, this.selectionEnd);
            this.dialog.f().setText(s);
            // Cursor goes to the end rather than back to where it was.
            this.dialog.f().setSelection(s.length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
