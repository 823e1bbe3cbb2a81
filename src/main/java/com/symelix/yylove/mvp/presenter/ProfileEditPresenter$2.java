package com.symelix.yylove.mvp.presenter;

import android.content.DialogInterface;

class ProfileEditPresenter$2 implements DialogInterface.OnClickListener {

    final ProfileEditPresenter profile;

    final String[] val$options;

    ProfileEditPresenter$2(ProfileEditPresenter profile, String[] strArr) {
        this.profile = profile;
        this.val$options = strArr;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Sends the raw list index as "edu" and shows the chosen option's text as the label.
        this.profile.updateField("edu", "" + which, this.profile.educationView, this.val$options[which]);
        dialog.dismiss();
    }
}
