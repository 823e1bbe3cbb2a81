package com.symelix.yylove.ui.view;

/**
 * Gets the names and ids of the place picked in a CityPickerPopup.
 */
public interface AddressSelectListener {
    void onAddressSelected(String country, String province, String city, int countryId, int provinceId, int cityId);
}
