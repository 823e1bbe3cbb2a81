package com.symelix.yylove.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symelix.yylove.R;

/**
 * A profile row: its name on the left and, on the right, either a content text or the state of a
 * verification.
 */
public class MineItemLayout extends LinearLayout {

    private final TextView nameView;
    private final TextView textView;

    public MineItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        nameView = new TextView(context);
        textView = new TextView(context);
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Clears the name and the right-hand text.
     */
    public void init() {
        nameView.setText("");
        textView.setText("");
    }

    /**
     * A verification row: it starts as not verified until setStatus says otherwise.
     */
    public void setItemName(String name) {
        nameView.setText(name);
        setStatus(null);
    }

    /**
     * A content row: the right-hand text is what setContent gives.
     */
    public void setItemNameByShowContent(String name) {
        nameView.setText(name);
    }

    public void setContent(String content) {
        textView.setText(content);
    }

    /**
     * null not verified, 0 under review, 1 verified, anything else review failed.
     */
    public void setStatus(Integer status) {
        if (status == null) {
            textView.setText(R.string.mine_item_unverified);
        } else if (status == 0) {
            textView.setText(R.string.checking);
        } else if (status == 1) {
            textView.setText(R.string.mine_item_verified);
        } else {
            textView.setText(R.string.checking_fail);
        }
    }

    public TextView getTextView() {
        return textView;
    }
}
