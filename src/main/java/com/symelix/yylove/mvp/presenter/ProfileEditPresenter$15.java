package com.symelix.yylove.mvp.presenter;

import android.content.DialogInterface;

class ProfileEditPresenter$15 implements DialogInterface.OnClickListener {

    final ProfileEditPresenter profile;

    final String[] val$options;

    ProfileEditPresenter$15(ProfileEditPresenter profile, String[] strArr) {
        this.profile = profile;
        this.val$options = strArr;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Sends the index offset by 140, so index 0 sends "140" and index 30 sends "170", while
        // the label shows the option text.
        this.profile.updateField("height", "" + (which + 140), this.profile.heightView, this.val$options[which]);
        dialog.dismiss();
    }
}
