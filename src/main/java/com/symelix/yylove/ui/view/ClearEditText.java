/*
 * An EditText that shows a clear icon at its right end while it holds text. onTextChanged puts the
 * right compound drawable in place or removes it. onTouchEvent treats a finger lifted over the
 * icon's area as a request to clear the field.
 */
package com.symelix.yylove.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon at its right end while it holds text; tapping the icon empties it.
 */
public class ClearEditText extends EditText {

    private Drawable clearIcon;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is a square as wide as the text size; 42 px text gives a 42 by 42 icon.
        int size = (int) getTextSize();
        clearIcon.setBounds(0, 0, size, size);
        // Run once by hand, so text that was set from XML before the icon existed gets the icon
        // now.
        onTextChanged(getText(), 0, 0, 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The super constructor already sets text, before the icon exists.
        if (clearIcon != null) {
            Drawable[] drawables = getCompoundDrawables();
            // Only the right-hand drawable is swapped; the left, top and bottom drawables are
            // kept.
            setCompoundDrawables(drawables[0], drawables[1], text.length() > 0 ? clearIcon : null, drawables[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hits only on ACTION_UP while the icon is shown. Example: width 500, right padding 20 and
        // a 42 px icon give a hit for x of 438 or more. setText then removes the icon through
        // onTextChanged.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
