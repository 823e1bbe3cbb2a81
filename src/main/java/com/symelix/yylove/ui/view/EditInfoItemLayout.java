package com.symelix.yylove.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symelix.yylove.R;

import java.util.List;

/**
 * An input row holding one EditText; android:hint and android:inputType set on the row go to it.
 * It can drive a submit button, a verification-code button and a show-password box.
 */
public class EditInfoItemLayout extends LinearLayout {

    private final EditText editText;

    public EditInfoItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.hint, android.R.attr.inputType });
        editText.setHint(a.getText(0));
        editText.setInputType(a.getInt(1, InputType.TYPE_CLASS_TEXT));
        a.recycle();
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public EditText getEditText() {
        return editText;
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setPhoneMode() {
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public void setEmailMode() {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    /**
     * The password shows while the box is checked and is hidden otherwise.
     */
    public void setCheckBox(CheckBox checkBox) {
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT
                        | (isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
                editText.setSelection(editText.length());
            }
        };
        checkBox.setOnCheckedChangeListener(listener);
        listener.onCheckedChanged(checkBox, checkBox.isChecked());
    }

    /**
     * The code button is enabled while this row holds text, except during its countdown.
     */
    public void setVerificationCodeButton(final TimerButton button) {
        watch(new Runnable() {
            @Override
            public void run() {
                if (button.timer == null) {
                    button.setEnabled(editText.length() > 0);
                }
            }
        });
    }

    /**
     * Submit is clickable only while every row of the list holds text. Each row of the list
     * binds itself.
     */
    public void bindSubmitButton(final List<EditInfoItemLayout> items, final TextView submit) {
        watch(new Runnable() {
            @Override
            public void run() {
                boolean filled = true;
                for (EditInfoItemLayout item : items) {
                    filled &= item.getEditText().length() > 0;
                }
                setSubmitEnabled(submit, filled);
            }
        });
    }

    /**
     * Submit is clickable only while other holds text and this row holds an e-mail address;
     * other's own watcher covers its changes.
     */
    public void bindSubmitButton(final EditText other, final TextView submit) {
        watch(new Runnable() {
            @Override
            public void run() {
                setSubmitEnabled(submit, other.length() > 0 && editText.getText().toString().contains("@"));
            }
        });
    }

    private static void setSubmitEnabled(TextView submit, boolean enabled) {
        submit.setClickable(enabled);
        submit.setBackgroundResource(enabled ? R.drawable.ripple_click_bg_theme_selected_stroke_3radius
                : R.drawable.ripple_click_bg_theme_normal_stroke_3radius);
    }

    /**
     * Runs check now and after every change of this row's text.
     */
    private void watch(final Runnable check) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                check.run();
            }
        });
        check.run();
    }
}
