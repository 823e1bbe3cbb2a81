package com.symelix.yylove.mvp.presenter;

import com.symelix.yylove.ui.view.AddressSelectListener;

class ProfileEditPresenter$3 implements AddressSelectListener {

    final ProfileEditPresenter profile;

    ProfileEditPresenter$3(ProfileEditPresenter profile) {
        this.profile = profile;
    }

    @Override
    public void onAddressSelected(String country, String pro, String city, int countryId, int proId, int cityId) {
        // Only the ids are queued for saving; the names are used just for display.
        this.profile.modifiedFields.put("addrcountry", countryId + "");
        this.profile.modifiedFields.put("addrpro", proId + "");
        this.profile.modifiedFields.put("addrcity", cityId + "");
        // Province and city are joined with no separator.
        this.profile.liveCityView.setText(pro + city);
    }
}
