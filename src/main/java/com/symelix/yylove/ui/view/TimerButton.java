package com.symelix.yylove.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.Timer;

/**
 * Resend button of a verification code: after setClick(true) it counts down from 60 seconds,
 * showing "Ns", and at zero gets its text back and is enabled again.
 */
public class TimerButton extends Button {

    private static final int SECONDS = 60;

    Timer timer;
    private int secondsLeft;
    private CharSequence idleText;

    /**
     * Each message from TimerButtonTask is one second gone.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (timer == null) {
                return;
            }
            if (--secondsLeft > 0) {
                setText(secondsLeft + "s");
            } else {
                setClick(false);
            }
        }
    };

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * true starts the countdown (callers disable the button themselves); false stops it and
     * enables the button.
     */
    public void setClick(boolean start) {
        if (timer != null) {
            timer.cancel();
            timer = null;
            setText(idleText);
        }
        if (start) {
            idleText = getText();
            secondsLeft = SECONDS;
            setText(secondsLeft + "s");
            timer = new Timer();
            timer.schedule(new TimerButtonTask(this), 1000, 1000);
        } else {
            setEnabled(true);
        }
    }
}
