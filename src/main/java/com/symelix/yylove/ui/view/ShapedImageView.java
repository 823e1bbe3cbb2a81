/*
 * Masks an ImageView's content to a rounded rectangle (type 1) or a circle (type 2), and can draw
 * a border ring in a given color. onLayout builds the outer and inner shapes and the border bitmap
 * whenever the size changes. onDraw draws the image, composes the border in a separate layer, and
 * then applies the outer shape with DST_IN, so only pixels inside it remain. The hardware layer
 * type renders the view into its own layer, so the mask acts on the view's pixels rather than on
 * what lies behind it.
 */
package com.symelix.yylove.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.symelix.yylove.ResourceStyleables;

import java.util.Arrays;

/**
 * 根据形状剪切的ImageView
 * 
 */
public class ShapedImageView extends ImageView {

	private int shapeType = 0;
	private float cornerRadius = 0;
	private Paint maskPaint, borderPaint;
	private Bitmap maskBitmap;
	private int borderColor = 0x26000000;
	private float borderWidth = 0;

	private Shape shape, innerShape;

	public ShapedImageView(Context context) {
		super(context);
		initAttributes(null);
	}

	public ShapedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	public ShapedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}

	private void initAttributes(AttributeSet attrs) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
		if (attrs != null) {
			TypedArray ta = getContext().obtainStyledAttributes(attrs,
					ResourceStyleables.ShapedImageView);
			// The indices 0 to 3 follow the attribute order of ResourceStyleables.ShapedImageView:
			// type, radius, border width, border color.
			shapeType = ta.getInt(0, 0);
			cornerRadius = ta.getDimension(1, 0);
			borderWidth = ta.getDimension(2, 0);
			borderColor = ta.getColor(3, borderColor);
			ta.recycle();
		}
		maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		maskPaint.setFilterBitmap(true);
		maskPaint.setColor(Color.BLACK);
		// DST_IN keeps the already drawn pixels only where the mask shape is painted.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Opaque: the mask bitmap already holds the border color, which the paint's alpha would
		// fade again, and DST_OUT then clears the inner shape whole.
		borderPaint.setColor(Color.BLACK);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			switch (shapeType) {
			case 2:
				// A circle's radius is half the shorter side; a 200 by 120 view gives 60.
				cornerRadius = Math.min(getWidth(), getHeight()) / 2.0F;
				break;
			}
			// Shapes are built once, so the first radius is kept; a circle's are rebuilt for its new
			// radius. Later layouts only resize them.
			if (shape == null || shapeType == 2) {
				float[] radius = new float[8];
				Arrays.fill(radius, cornerRadius);
				shape = new RoundRectShape(radius, null, null);
				innerShape = new RoundRectShape(radius, null, null);
			}
			// The outer shape covers the whole view. The inner shape is inset by borderWidth on
			// every side, so a width of 4 on 200 by 120 gives 192 by 112.
			shape.resize(getWidth(), getHeight());

			if (borderWidth > 0) {
				maskBitmap = createMaskBitmap(getWidth(), getHeight());
				innerShape.resize(getWidth() - borderWidth * 2, getHeight()
						- borderWidth * 2);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		// Draw border
		if (borderWidth > 0 && innerShape != null && maskBitmap != null) {
			// The separate layer confines the DST_OUT cut below to the border bitmap, so the image
			// underneath is not cleared.
			int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
					Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
							| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
							| Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

			canvas.drawBitmap(maskBitmap, 0, 0, borderPaint);
			// The offset centres the smaller inner shape; restoreToCount drops it again.
			canvas.translate(borderWidth, borderWidth);
			borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			innerShape.draw(canvas, borderPaint);
			// Clearing the mode makes the next frame's bitmap draw use normal blending.
			borderPaint.setXfermode(null);
			canvas.restoreToCount(saveCount);
		}
		// Clip the drawn content to the shape
		switch (shapeType) {
		// Any other type leaves the content unclipped.
		case 1:
		case 2:
			if (shape != null) {
				shape.draw(canvas, maskPaint);
			}
			break;
		}

	}

	private Bitmap createMaskBitmap(int w, int h) {
		// A solid rectangle in the border color fills the whole view; the ring appears once onDraw
		// cuts the inner shape out of it.
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(borderColor);
		canvas.drawRect(new RectF(0, 0, w, h), paint);
		return bmp;
	}
}
