/*
 * Shows a popup with two NumberPickers, province and city, over the city list cached in
 * preferences; the popup's content is built in code. The constructor parses the JSON and picks the
 * country by name, using the first entry when the name is not found. It then fills the province
 * picker and the city picker that matches it. Choosing another province refills the cities
 * starting from the first one. The sure button passes names and ids to an AddressSelectListener
 * and then closes the popup.
 */
package com.symelix.yylove.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.symelix.yylove.R;
import com.symelix.yylove.utils.PreferenceHelper;
import com.symelix.yylove.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Province and city picker over the city list cached under "user_city_list": a JSON list of
 * countries {"id", "name", "province": [{"id", "code", "name", "city": [{"id", "name"}]}]}.
 */
public class CityPickerPopup extends PopupWindow implements NumberPicker.OnValueChangeListener, View.OnClickListener {

    /**
     * One class for all three levels: a country uses province, a province uses city, and a city
     * uses neither. Gson fills the fields by their JSON names and skips "code", which has no
     * field.
     */
    static class Area {
        int id;
        String name;
        List<Area> province, city;
    }

    /**
     * Handed back to the callback as it was given, even when no country matched it; from the
     * one-argument constructor it is null.
     */
    private final String country;
    private final Area countryArea;
    private final List<Area> provinces;
    private final NumberPicker provincePicker;
    private final NumberPicker cityPicker;
    private AddressSelectListener callback;

    public CityPickerPopup(Context context) {
        this(context, null, null, null);
    }

    /**
     * Opens on the named province and city when they are in the list.
     */
    public CityPickerPopup(Context context, String country, String province, String city) {
        super(context);
        this.country = country;
        String json = new PreferenceHelper(context).get("user_city_list", "");
        List<Area> list = StringUtils.isEmpty(json) ? null
                : new Gson().<List<Area>>fromJson(json, new TypeToken<List<Area>>() {}.getType());
        // With no list, an empty Area stands in, with id 0 and no provinces. An unmatched country
        // name falls back to entry 0.
        countryArea = list == null || list.isEmpty() ? new Area() : list.get(indexOf(list, country));
        // Never null, so the later code only checks isEmpty.
        provinces = countryArea.province == null ? new ArrayList<Area>() : countryArea.province;

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        Button sure = new Button(context);
        sure.setText(R.string.sure);
        sure.setOnClickListener(this);
        LinearLayout.LayoutParams sureParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        sureParams.gravity = Gravity.END;
        content.addView(sure, sureParams);
        LinearLayout pickers = new LinearLayout(context);
        provincePicker = new NumberPicker(context);
        cityPicker = new NumberPicker(context);
        pickers.addView(provincePicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        pickers.addView(cityPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(pickers);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setNames(provincePicker, provinces, indexOf(provinces, province));
        provincePicker.setOnValueChangedListener(this);
        // The city list comes from the province picker's value, which the line above has just set.
        setNames(cityPicker, citiesOf(provincePicker.getValue()), indexOf(citiesOf(provincePicker.getValue()), city));
    }

    public void setCallback(AddressSelectListener callback) {
        this.callback = callback;
    }

    /**
     * Gives an empty list when there are no provinces or the province has no cities; provinceIndex
     * is expected to be a picker value in range.
     */
    private List<Area> citiesOf(int provinceIndex) {
        return provinces.isEmpty() || provinces.get(provinceIndex).city == null ? new ArrayList<Area>()
                : provinces.get(provinceIndex).city;
    }

    /**
     * Gives the first exact name match, and 0 when nothing matches. Example: for ["A", "B"], "B"
     * gives 1 and "C" gives 0.
     */
    private static int indexOf(List<Area> areas, String name) {
        for (int i = 0; i < areas.size(); i++) {
            if (TextUtils.equals(areas.get(i).name, name)) {
                return i;
            }
        }
        return 0;
    }

    private static void setNames(NumberPicker picker, List<Area> areas, int selected) {
        String[] names = new String[areas.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = areas.get(i).name;
        }
        // The old names must go before the range shrinks.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // For an empty list the maximum stays at 0, because it cannot fall below the minimum; 3
        // names give the range 0 to 2.
        picker.setMaxValue(Math.max(names.length - 1, 0));
        picker.setDisplayedValues(names.length == 0 ? null : names);
        // selected comes from indexOf or is 0, so it is always inside the range set above.
        picker.setValue(selected);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Every province change starts the city picker again at its first city.
        setNames(cityPicker, citiesOf(newVal), 0);
    }

    /**
     * The sure button hands the picked place to the callback; with no list it only closes.
     */
    @Override
    public void onClick(View v) {
        // Nothing is reported when the current province has no cities or no callback is set.
        List<Area> cities = citiesOf(provincePicker.getValue());
        if (callback != null && !cities.isEmpty()) {
            Area province = provinces.get(provincePicker.getValue());
            Area city = cities.get(cityPicker.getValue());
            // The ids come from the parsed list, and the country id comes from the matched country
            // entry.
            callback.onAddressSelected(country, province.name, city.name, countryArea.id, province.id, city.id);
        }
        dismiss();
    }
}
