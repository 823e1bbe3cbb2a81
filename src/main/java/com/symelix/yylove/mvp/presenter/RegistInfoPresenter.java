/*
 * Drives a registration step where the user picks height, weight, education, income, home city and
 * friend desire, writing each choice into one shared ReqReg request and showing its label in the
 * matching TextView. The constructor wires every row to a single click listener. bindData must
 * supply the request before any picker opens, because the pickers read its sex value to choose
 * defaults and option lists. Each picker callback stores the choice and calls updateRegistButton,
 * which enables the register button once five labels are filled. Tapping the button then forwards
 * the request to RegistFourthActivity.
 */
package com.symelix.yylove.mvp.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.RegistFourthActivity;
import com.symelix.yylove.api.model.ReqReg;
import com.symelix.yylove.mvp.BasePresenter;
import com.symelix.yylove.mvp.ToggleState;
import com.symelix.yylove.mvp.view.ContextView;
import com.symelix.yylove.ui.view.AddressSelectListener;
import com.symelix.yylove.ui.view.CityPickerPopup;
import com.symelix.yylove.ui.view.dialog.CommonDialog;
import com.symelix.yylove.utils.EventUtils;
import com.symelix.yylove.utils.IntentUtils;
import com.symelix.yylove.utils.StringUtils;

import java.util.HashMap;

public class RegistInfoPresenter extends BasePresenter<ContextView, ToggleState> {

    Context context;

    TextView heightText;
    TextView weightText;
    TextView educationText;
    TextView incomeText;
    TextView liveCityText;
    TextView friendDesireText;
    TextView registButton;

    /**
     * Holds only the most recently opened dialog; each picker replaces it with a new CommonDialog.
     */
    private CommonDialog picker;

    /**
     * Stays null until bindData runs, and every picker writes into this same object.
     */
    public ReqReg registBundle = null;

    /**
     * Only ever set to true, never reset, so a later bindData with another sex value leaves the
     * income row hidden.
     */
    private boolean hideIncome = false;

    public RegistInfoPresenter(ContextView contextView) {
        super(contextView);
        // Taken from the model before initView, since the pickers build dialogs and read string
        // arrays from it.
        context = getModel().getContext();
        initView();
    }

    public void initView() {
        // The clickListener field initializer has already run by this point in the constructor, so
        // the listener passed here is non-null.
        getModel().getView(R.id.layout_height).setOnClickListener(clickListener);
        getModel().getView(R.id.layout_weight).setOnClickListener(clickListener);
        getModel().getView(R.id.layout_education).setOnClickListener(clickListener);
        getModel().getView(R.id.layout_income).setOnClickListener(clickListener);
        getModel().getView(R.id.layout_livecity).setOnClickListener(clickListener);
        getModel().getView(R.id.layout_frienddesire).setOnClickListener(clickListener);

        heightText = getModel().getView(R.id.tv_height);
        weightText = getModel().getView(R.id.tv_weight);
        educationText = getModel().getView(R.id.tv_education);
        incomeText = getModel().getView(R.id.tv_income);
        liveCityText = getModel().getView(R.id.tv_livecity);
        friendDesireText = getModel().getView(R.id.tv_frienddesire);

        registButton = getModel().getView(R.id.tv_regist);
        registButton.setOnClickListener(clickListener);
        // setOnClickListener makes a view clickable, so disabling must come after it; the button
        // starts disabled with the normal background until updateRegistButton enables it.
        registButton.setClickable(false);
        registButton.setBackgroundResource(R.drawable.ripple_click_bg_theme_normal_stroke_3radius);
    }

    public void bindData(ReqReg registBundle) {
        this.registBundle = registBundle;

        // A null sex keeps the income row visible; only the value 2 hides it, and income is not
        // among the labels updateRegistButton requires.
        if (this.registBundle.getSex() != null && registBundle.getSex().intValue() == 2) {
            hideIncome = true;
        }

        if (hideIncome) {
            getModel().getView(R.id.layout_income).setVisibility(View.GONE);
        }
    }

    /**
     * 身高选择器
     */
    final void showHeightPicker() {
        picker = new CommonDialog(context);
        final String[] heights = context.getResources().getStringArray(R.array.height);
        int defItemIndex;

        // Needs bindData to have set a non-null sex; the value 1 preselects index 30, and any
        // other value preselects index 18.
        if (registBundle.getSex().intValue() == 1) {
            defItemIndex = 30; // 默认170cm
        } else {
            defItemIndex = 18; // 默认158cm
        }
        // The default index only highlights an item; nothing is stored until the user taps one, so
        // cancelling leaves the label empty.
        picker.getBuilder().setSingleChoiceItems(heights, defItemIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The stored height is the index plus 140, so index 30 stores 170 and index 18
                // stores 158, matching the default comments above.
                registBundle.setHeight(which + 140);
                heightText.setText(heights[which]);
                updateRegistButton();
                dialog.dismiss();
            }
        });
        // Touching outside closes the dialog without calling the item listener, so the request and
        // label stay unchanged.
        picker.setCanceledOnTouchOutside(true);
        picker.getBuilder().show();
    }

    /**
     * 体重选择器
     */
    final void showWeightPicker() {
        picker = new CommonDialog(context);
        final String[] weights;
        // The value 1 selects the man array and any other value the woman array; since the raw
        // index is stored, its meaning depends on which array was shown.
        if (registBundle.getSex().intValue() == 1) {
            weights = context.getResources().getStringArray(R.array.weight_man);
        } else {
            weights = context.getResources().getStringArray(R.array.weight_woman);
        }
        picker.getBuilder().setSingleChoiceItems(weights, 2, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                registBundle.setFigure(which);
                weightText.setText(weights[which]);
                updateRegistButton();
                dialog.dismiss();
            }
        });
        picker.setCanceledOnTouchOutside(true);
        picker.getBuilder().show();
    }

    /**
     * 学历选择器
     */
    final void showEducationPicker() {
        picker = new CommonDialog(context);
        final String[] educations = context.getResources().getStringArray(R.array.education);
        picker.getBuilder().setSingleChoiceItems(educations, 2, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Stores the raw list index, preselected at 2, as the education value.
                registBundle.setEdu(which);
                educationText.setText(educations[which]);
                updateRegistButton();
                dialog.dismiss();
            }
        });
        picker.setCanceledOnTouchOutside(true);
        picker.getBuilder().show();
    }

    /**
     * 收入选择器
     */
    final void showIncomePicker() {
        picker = new CommonDialog(context);
        final String[] incomes = context.getResources().getStringArray(R.array.income);
        picker.getBuilder().setSingleChoiceItems(incomes, 1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Stores the raw index, preselected at 1; the income label is not checked when
                // deciding whether the button is enabled.
                registBundle.setSalary(which);
                incomeText.setText(incomes[which]);
                updateRegistButton();
                dialog.dismiss();
            }
        });
        picker.setCanceledOnTouchOutside(true);
        picker.getBuilder().show();
    }

    /**
     * 城市选择器
     */
    final void showLiveCityPicker() {
        // A new popup is built on every tap and is not kept in the picker field.
        CityPickerPopup pickerPopup = new CityPickerPopup(context);
        pickerPopup.showAtLocation(registButton, Gravity.BOTTOM, 0, 0);
        pickerPopup.setCallback(new AddressSelectListener() {
            @Override
            public void onAddressSelected(String country, String province, String city, int countryId, int provinceId, int cityId) {
                // The label joins province and city with no separator; the country name is
                // ignored, while all three ids go into the request.
                liveCityText.setText(province + city);
                registBundle.setAddrcountry(countryId);
                registBundle.setAddrpro(provinceId);
                registBundle.setAddrcity(cityId);
                updateRegistButton();
            }
        });
    }

    /**
     * 交友意向选择器
     */
    final void showFriendDesirePicker() {
        picker = new CommonDialog(context);
        final String[] friendDesires;
        if (registBundle.getSex().intValue() == 1) {
            friendDesires = context.getResources().getStringArray(R.array.wish_man);
        } else {
            friendDesires = context.getResources().getStringArray(R.array.wish_woman);
        }
        // setItems shows a plain list with no preselected entry, unlike the other pickers, so
        // nothing is highlighted until the user taps.
        picker.getBuilder().setItems(friendDesires, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                registBundle.setMate(which);
                friendDesireText.setText(friendDesires[which]);
                updateRegistButton();
                dialog.dismiss();
            }
        });
        picker.setCanceledOnTouchOutside(true);
        picker.getBuilder().show();
    }

    /**
     * Enables the button only when all five labels are non-empty, reading each through
     * String.valueOf(getText()); income is left out so it never blocks registration.
     */
    final void updateRegistButton() {
        if (StringUtils.isNotEmpty(String.valueOf(heightText.getText()))
                && StringUtils.isNotEmpty(String.valueOf(weightText.getText()))
                && StringUtils.isNotEmpty(String.valueOf(educationText.getText()))
                && StringUtils.isNotEmpty(String.valueOf(liveCityText.getText()))
                && StringUtils.isNotEmpty(String.valueOf(friendDesireText.getText()))) {
            registButton.setClickable(true);
            registButton.setBackgroundResource(R.drawable.ripple_click_bg_theme_selected_stroke_3radius);
        } else {
            registButton.setClickable(false);
            registButton.setBackgroundResource(R.drawable.ripple_click_bg_theme_normal_stroke_3radius);
        }
    }

    /**
     * One listener serves every row and the register button, choosing the action by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.layout_height:
                    showHeightPicker();
                    break;
                case R.id.layout_weight:
                    showWeightPicker();
                    break;
                case R.id.layout_education:
                    showEducationPicker();
                    break;
                case R.id.layout_income:
                    showIncomePicker();
                    break;
                case R.id.layout_livecity:
                    showLiveCityPicker();
                    break;
                case R.id.layout_frienddesire:
                    showFriendDesirePicker();
                    break;
                case R.id.tv_regist:
                    // Passes the same ReqReg object under the key registBundle, then logs the
                    // register_three event after starting the next screen.
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("registBundle", registBundle);
                    IntentUtils.startActivity(context, RegistFourthActivity.class, params);
                    EventUtils.onEvent(context, "register_three");
                    break;
            }
        }
    };
}
