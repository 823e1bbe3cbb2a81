package com.symelix.yylove.mvp.presenter;

import com.afollestad.materialdialogs.f_2;
import com.afollestad.materialdialogs.j;
import com.symelix.yylove.R;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.utils.AppInfoHelper;

class ProfileEditPresenter$10 implements j {

    final ProfileEditPresenter profile;

    ProfileEditPresenter$10(ProfileEditPresenter profile) {
        this.profile = profile;
    }

    @Override
    public void a(f_2 dialog, CharSequence input) {
        // Spaces are removed before both the length check and the save, so "a b" is stored as
        // "ab".
        String nick_input = dialog.f().getText().toString().replace(" ", "");
        // Under 4 length units only a toast is shown; input that fails isValidInput is dropped
        // without feedback.
        if (AppInfoHelper.getCharLength(nick_input.toString()) < 4) {
            ((BaseActivity) this.profile.context).showToast(this.profile.context.getResources().getString(R.string.nick_input_not_enough));
        } else if (AppInfoHelper.isValidInput(nick_input.toString())) {
            this.profile.updateField("nick", nick_input, this.profile.nicknameView, nick_input);
        }
    }
}
