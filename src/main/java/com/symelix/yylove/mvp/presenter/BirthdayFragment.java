/*
 * Drives the second registration screen. The constructor binds the sex group, nickname field,
 * birthday row and Next button, and bindData then supplies the ReqReg that every listener writes
 * to or reads from. Each change reruns updateRegistButton, which enables Next only once all three
 * fields are set. Next asks the server whether the trimmed nickname is free; on success it stores
 * the nickname and opens RegistThirdActivity with the request under "registBundle".
 */
package com.symelix.yylove.mvp.presenter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.RegistThirdActivity;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.ReqReg;
import com.symelix.yylove.api.model.RespBase;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.mvp.BasePresenter;
import com.symelix.yylove.mvp.ToggleState;
import com.symelix.yylove.mvp.view.ContextView;
import com.symelix.yylove.utils.EventUtils;
import com.symelix.yylove.utils.IntentUtils;
import com.symelix.yylove.utils.StringUtils;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Registration step 2 (a presenter, not a Fragment): sex, nickname and birthday go into the
 * ReqReg; Next checks that the nickname is free and opens step 3 with it.
 */
public class BirthdayFragment extends BasePresenter<ContextView, ToggleState> {

    Context context;
    BirthdayPickerDialog2 datePickerDialog;
    TextView birthdayText;
    EditText nicknameInput;
    TextView registButton;

    /**
     * Null until bindData; the sex, birthday and Next handlers dereference it, so they must not
     * run before bindData.
     */
    public ReqReg registBundle = null;

    public BirthdayFragment(ContextView contextView) {
        super(contextView);
        // Taken from the ContextView and cast to BaseActivity for the loading view and toasts, so
        // it must be an activity of that type.
        context = getModel().getContext();
        initView();
    }

    public void initView() {
        getModel().getView(R.id.layout_birthday).setOnClickListener(clickListener);
        birthdayText = getModel().getView(R.id.tv_birthday);
        nicknameInput = getModel().getView(R.id.et_nickname);
        registButton = getModel().getView(R.id.tv_regist);
        // setOnClickListener also makes the button clickable, which is why it is made unclickable
        // again below, after the listeners are set; until updateRegistButton enables it, taps do
        // nothing.
        registButton.setOnClickListener(clickListener);
        ((RadioGroup) getModel().getView(R.id.rg_sex)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 1 男, 2 女
                registBundle.setSex(checkedId == R.id.rb_woman ? 2 : 1);
                updateRegistButton();
            }
        });
        nicknameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateRegistButton();
            }
        });
        // Like step 3, Next stays inactive until every field is filled.
        registButton.setClickable(false);
        registButton.setBackgroundResource(R.drawable.ripple_click_bg_theme_normal_stroke_3radius);
    }

    public void bindData(ReqReg registBundle) {
        this.registBundle = registBundle;
    }

    /**
     * Opens on 1990 and allows 1900-01-01 up to this day 18 years ago, as the profile editor does.
     */
    final void showBirthdayPicker() {
        // The dialog opens in 1990 on today's month and day of month.
        Calendar calendar = Calendar.getInstance();
        datePickerDialog = new BirthdayPickerDialog2(this, context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                registBundle.setYear(year);
                // The picker's month is zero-based: month index 2 and day 5 store month 3 and show
                // Y.3.5 for year Y.
                registBundle.setMonth(month + 1);
                registBundle.setDay(dayOfMonth);
                birthdayText.setText(year + "." + (month + 1) + "." + dayOfMonth);
                updateRegistButton();
            }
        }, 1990, calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        // Moved back only after the dialog is built, so the same calendar gives first the start
        // month and day and then the latest allowed birthday.
        calendar.add(Calendar.YEAR, -18);
        datePickerDialog.getDatePicker().setMinDate(StringUtils.dateToMillis("01/01/1900"));
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        datePickerDialog.show();
    }

    final void updateRegistButton() {
        // Sex must be chosen, the nickname must not be blank and the birthday text must not be
        // empty; the button is made clickable and restyled together so its look and state agree.
        boolean filled = registBundle.getSex() != null
                && StringUtils.isNotBlank(String.valueOf(nicknameInput.getText()))
                && StringUtils.isNotEmpty(String.valueOf(birthdayText.getText()));
        registButton.setClickable(filled);
        registButton.setBackgroundResource(filled ? R.drawable.ripple_click_bg_theme_selected_stroke_3radius
                : R.drawable.ripple_click_bg_theme_normal_stroke_3radius);
    }

    /**
     * /user/nick_exists answers "0001" for a free nickname; any other status shows its message.
     */
    final void checkNickAndNext() {
        // Trimmed, so the name checked on the server is the one stored; updateRegistButton has
        // already refused a blank name.
        final String nick = String.valueOf(nicknameInput.getText()).trim();
        ((BaseActivity) context).showLoadingView(false);
        ApiService.checkNickExists(nick, new ApiCallback<RespBase>() {
            @Override
            public void onSuccess(RespBase resp) {
                ((BaseActivity) context).hideLoadingView(true);
                if ("0001".equalsIgnoreCase(resp.getStatus())) {
                    // Only now is the nickname written into the request, so a taken name never
                    // reaches it.
                    registBundle.setNick(nick);
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("registBundle", registBundle);
                    IntentUtils.startActivity(context, RegistThirdActivity.class, params);
                    // Counted as the register_two event only after step 3 has been opened.
                    EventUtils.onEvent(context, "register_two");
                } else {
                    ((BaseActivity) context).showToast(resp.getMessage());
                }
            }
        }, hashCode());
    }

    /**
     * One listener serves the birthday row and the Next button, told apart by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.layout_birthday:
                    showBirthdayPicker();
                    break;
                case R.id.tv_regist:
                    checkNickAndNext();
                    break;
            }
        }
    };
}
