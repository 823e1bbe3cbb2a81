package com.symelix.yylove.mvp.presenter;

import android.content.DialogInterface;

class ProfileEditPresenter$7 implements DialogInterface.OnClickListener {

    final ProfileEditPresenter profile;

    final String[] val$options;

    ProfileEditPresenter$7(ProfileEditPresenter profile, String[] strArr) {
        this.profile = profile;
        this.val$options = strArr;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Sends the index minus one, so the first option sends "-1" and the second sends "0".
        this.profile.updateField("religion", "" + (which - 1), this.profile.religionView, this.val$options[which]);
        dialog.dismiss();
    }
}
