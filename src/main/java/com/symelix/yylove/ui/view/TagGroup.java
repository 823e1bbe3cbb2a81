/*
 * Lays out tags left to right and starts a new row when the next tag would pass the right padding.
 * One walk, placeTags, serves both passes: onMeasure runs it only to total the size, and onLayout
 * runs it again to position the children. The style fields are read by the tags, and each tap goes
 * to the TagSelectListener with the tag's text.
 */
package com.symelix.yylove.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Tags that wrap onto new rows. A tap is handed to the TagSelectListener, which decides what gets
 * checked.
 */
public class TagGroup extends ViewGroup implements View.OnClickListener {

    // Style read by every TagView of this group.
    int tagBackgroundColor = Color.WHITE;
    int tagTextColor = 0xFF666666;
    int tagBorderColor = 0xFFCCCCCC;
    int checkedBackgroundColor = 0xFFE6B665;
    int checkedTextColor = Color.WHITE;
    float borderStrokeWidth;
    float cornerRadius;
    float tagTextSize;
    int horizontalPadding;
    int verticalPadding;
    CharSequence inputHint;

    /**
     * Gap in pixels, used both between tags in a row and between rows.
     */
    private int spacing;
    private TagSelectListener listener;

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderStrokeWidth = dp(1);
        cornerRadius = dp(14);
        tagTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
        horizontalPadding = (int) dp(12);
        verticalPadding = (int) dp(5);
        spacing = (int) dp(8);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTags(List<String> tags) {
        // Old tags are removed before the new list is added, so a second call replaces the rows
        // instead of adding to them.
        removeAllViews();
        for (String text : tags) {
            TagView tag = new TagView(this, getContext(), 1, text);
            tag.setOnClickListener(this);
            addView(tag);
        }
    }

    public TagView getTagAt(int index) {
        return (TagView) getChildAt(index);
    }

    public void clearChecked() {
        // Each child is cast to TagView, so only tags may be added to this group.
        for (int i = 0; i < getChildCount(); i++) {
            getTagAt(i).setCheckedNearFilter(false);
        }
    }

    public void setOnTagClickListener(TagSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The listener decides what gets checked; with no listener set, a tap does nothing
            // here.
            listener.onTagClick((TagView) v, ((TagView) v).getText().toString());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first because placeTags reads their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // With no width limit, every tag fits on one row.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec);
        int[] size = placeTags(width, false);
        // resolveSize keeps the result inside the parent's limits: an exact spec wins, and an
        // at-most spec caps it.
        setMeasuredDimension(resolveSize(size[0], widthMeasureSpec), resolveSize(size[1], heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Repeats the walk with the width actually given, this time placing each child.
        placeTags(r - l, true);
    }

    /**
     * Walks the tags row by row within maxWidth, laying them out if asked, and returns the
     * width and height used, padding included.
     */
    private int[] placeTags(int maxWidth, boolean layout) {
        int right = maxWidth - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The x check keeps a tag that is wider than the row on the current row instead of
            // wrapping onto an empty one. For example, with no padding, right 300, spacing 16 and
            // widths 140, 140 and 40, the second tag ends at 296 and stays, while the third would
            // end at 352 and wraps.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            usedWidth = Math.max(usedWidth, x + w);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
        // With no tags, the size is just the padding.
        return new int[] { usedWidth + getPaddingRight(), y + rowHeight + getPaddingBottom() };
    }
}
