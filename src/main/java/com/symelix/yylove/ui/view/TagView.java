/*
 * Draws one tag as a TextView with a rounded filled background and an optional border, taking
 * sizes, padding, colours and hint from the owning TagGroup. The colours are copied from the group
 * once, at construction; refreshColors then pushes them into the two paints and the text and asks
 * for a redraw. borderStrokeWidth and cornerRadius are read from the group on every draw, so
 * changing them on the group affects every tag in it. A mode of 2 makes the view a focusable,
 * editable input tag whose touches go straight to TextView, while other modes track a pressed flag
 * here.
 */
package com.symelix.yylove.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.method.MovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Item of tag.
 */
public class TagView extends TextView {

    /**
     * Shared owner whose fields are read here and in onDraw; some setters also write
     * borderStrokeWidth back to it.
     */
    final TagGroup group;

    private boolean pressed = false;
    /**
     * setChecked changes only this flag, while setCheckedNearFilter also recolours the tag.
     */
    boolean checked = false;

    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RectF contentRect = new RectF();
    private RectF hintRect = new RectF();
    private RectF textRect = new RectF();

    private RectF lineRect = new RectF();
    private RectF clipRect = new RectF();
    private Rect hitRect = new Rect();
    private Path path = new Path();

    private int contentColor;
    private int textColor;
    private int borderColor;
    private PathEffect dashEffect;

    int mode;

    public TagView(TagGroup tagGroup, Context context, int mode, final CharSequence text) {

        super(context);

        this.group = tagGroup;

        contentColor = group.tagBackgroundColor;
        textColor = group.tagTextColor;
        borderColor = group.tagBorderColor;

        dashEffect = new DashPathEffect(new float[] { 10, 5 }, 0);

        strokePaint.setStyle(Paint.Style.STROKE);
        // The stroke width is fixed here, so later changes to group.borderStrokeWidth move the
        // fill inset in onDraw but do not change this paint.
        strokePaint.setStrokeWidth(group.borderStrokeWidth);
        strokePaint.setAntiAlias(true);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        setPadding(group.horizontalPadding, group.verticalPadding, group.horizontalPadding, group.verticalPadding);
        setLayoutParams(new TagLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        setText(text);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, group.tagTextSize);

        this.mode = mode;

        // Mode 2 is the editable input tag.
        setFocusable(mode == 2);
        setFocusableInTouchMode(mode == 2);
        // For the input tag, the group's hint shows while the text is empty.
        setHint(mode == 2 ? group.inputHint : null);
        // Returning true consumes the long press on ordinary tags, so TextView's own long-click
        // handling does not run; the input tag returns false and keeps it.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mode != 2;
            }
        });

        refreshColors();
    }


    /**
     * Return null to disable selection and cursor when focused.
     */
    @Override
    protected MovementMethod getDefaultMovementMethod() {
        return null;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    //设置选中状态并更新颜色
    public void setCheckedNearFilter(boolean checked) {
        // This writes zero into the shared group field, so every tag in the group then fills right
        // to its edges with the radius equal to cornerRadius.
        group.borderStrokeWidth = 0;
        this.checked = checked;
        if (this.checked) {
            contentColor = group.checkedBackgroundColor;
            setTextColor(group.checkedTextColor);
        } else {
            contentColor = group.tagBackgroundColor;
            setTextColor(group.tagTextColor);
        }
        refreshColors();
    }

    public boolean isChecked() {
        return this.checked;
    }

    /**
     * Return true to enable editing on TagView.
     */
    @Override
    protected boolean getDefaultEditable() {
        return true;
    }

    public void setContentColor(final int color) {
        this.contentColor = color;
        refreshColors();
    }

    public int getContentColor() {
        return contentColor;
    }

    public void setBorderColor(final int color) {
        this.borderColor = color;
        // A transparent border also zeroes the group's stroke width, which removes the fill inset
        // for every tag; onDraw then skips the border.
        if (color == Color.TRANSPARENT) {
            group.borderStrokeWidth = 0;
        }
        refreshColors();
    }

    @Override
    public void setTextColor(final int color) {
        super.setTextColor(color);
        // Stored so that refreshColors can reapply it after colour changes.
        this.textColor = color;
    }

    private void refreshColors() {
        strokePaint.setColor(borderColor);
        fillPaint.setColor(contentColor);
        setTextColor(textColor);
        if (pressed) {
        }
        invalidate();
    }

    /**
     * The main drawing method.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // Example: a 100x40 view with borderStrokeWidth 2 and cornerRadius 20 fills (2,2)-(98,38)
        // with radius 18, leaving room for the border.
        RectF bgRect = new RectF(group.borderStrokeWidth, group.borderStrokeWidth,
                getWidth() - group.borderStrokeWidth, getHeight() - group.borderStrokeWidth);
        Path bgPath = new Path();
        float radius = group.cornerRadius - group.borderStrokeWidth;
        bgPath.addRoundRect(bgRect, radius, radius, Path.Direction.CW);
        fillPaint.setAntiAlias(true);
        canvas.drawPath(bgPath, fillPaint);

        if (!path.isEmpty()) {
            path.reset();
        }

        // The border is stroked on the full view bounds, centred on its edges, with the same
        // reduced radius as the fill.
        if (borderColor != Color.TRANSPARENT) {
            final Rect rect = new Rect(0, 0, this.getWidth(), this.getHeight());
            final RectF rectF = new RectF(rect);
            strokePaint.setAntiAlias(true);
            canvas.drawRoundRect(rectF, radius, radius, strokePaint);
        }

        // Called last so the text is painted over the background.
        super.onDraw(canvas);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    //Handle touch feedback.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (mode == 2) {
            handled = super.onTouchEvent(event);
        } else {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    // Captures the view's bounds in its own coordinates so that later moves can be
                    // tested against them.
                    getDrawingRect(hitRect);
                    pressed = true;
                    refreshColors();
                    invalidate();
                    break;

                case MotionEvent.ACTION_UP:
                    pressed = false;
                    refreshColors();
                    invalidate();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Sliding out of the captured bounds clears the pressed flag, and moving back
                    // in does not set it again.
                    if (!hitRect.contains((int) event.getX(), (int) event.getY())) {
                        pressed = false;
                        refreshColors();
                        invalidate();
                    }
                    break;
            }
            // Always passed on afterward so that TextView's click handling still runs.
            handled = super.onTouchEvent(event);
        }
        return handled;
    }
}
