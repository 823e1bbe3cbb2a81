package com.symelix.yylove.mvp.presenter;

import com.afollestad.materialdialogs.f_2;
import com.afollestad.materialdialogs.j;
import com.symelix.yylove.R;
import com.symelix.yylove.utils.StringUtils;

class ProfileEditPresenter$12 implements j {

    final ProfileEditPresenter profile;

    ProfileEditPresenter$12(ProfileEditPresenter profile) {
        this.profile = profile;
    }

    @Override
    public void a(f_2 dialog, CharSequence input) {
        String job = dialog.f().getText().toString().replace(" ", "");
        // Saves when the stored job is empty or differs from the new text, so an unchanged job
        // sends nothing.
        if (!StringUtils.isNotEmpty(this.profile.getUserInfo().getJob()) || !job.equals(this.profile.getUserInfo().getJob())) {
            // The row switches to the normal text colour once a value is set.
            this.profile.jobLayout.getTextView().setTextColor(this.profile.context.getResources().getColor(R.color.text_deep_gray));
            this.profile.updateField("job", job, this.profile.jobLayout.getTextView(), job);
        }
    }
}
