package com.symelix.yylove.mvp.presenter;

import android.view.View;

import com.symelix.yylove.R;

class ProfileEditPresenter$1 implements View.OnClickListener {

    final ProfileEditPresenter profile;

    ProfileEditPresenter$1(ProfileEditPresenter profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        // Ids are compared against R.id values, so this listener must be set on the row layouts
        // themselves and not on their child views.
        switch (v.getId()) {
            case R.id.layout_head:
                this.profile.openPicChooser();
                return;
            case R.id.layout_nickname:
                this.profile.showNicknameDialog();
                return;
            case R.id.layout_birthday:
                this.profile.showBirthdayPicker();
                return;
            case R.id.layout_height:
                this.profile.showHeightPicker();
                return;
            case R.id.layout_weight:
                this.profile.showWeightPicker();
                return;
            case R.id.layout_education:
                this.profile.showEducationPicker();
                return;
            case R.id.layout_livecity:
                this.profile.showLocationPicker();
                return;
            case R.id.layout_business:
                this.profile.showIndustryPicker();
                return;
            case R.id.ml_job:
                this.profile.showJobDialog();
                return;
            case R.id.layout_marray:
                this.profile.showMarriagePicker();
                return;
            case R.id.layout_race:
                this.profile.showRacePicker();
                return;
            case R.id.layout_religion:
                this.profile.showReligionPicker();
                return;
            default:
                return;
        }
    }
}
