package com.symelix.yylove.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Animates a pan across the image of an ImageView via matrix manipulation.
 */
public class PanningView extends ImageView {

	private int panLimit;

	private final PanController panController;

	public PanningView(Context context) {
		this(context, null);
	}

	public PanningView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PanningView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initPanLimit(context, attrs);
		// Calls super because this class's own setScaleType always throws. The pan relies on the
		// matrix scale type.
		super.setScaleType(ScaleType.MATRIX);
		// The pan range is fixed at 10000.
		panController = new PanController(this, panLimit);
	}

	private void initPanLimit(Context context, AttributeSet attrs) {
		panLimit = 10000;
	}

	/**
	 * setImageWhatever methods.
	 */

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		refreshPanState();
	}

	@Override
	public void setImageResource(int resourceId) {
		super.setImageResource(resourceId);
		refreshPanState();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		refreshPanState();
	}

	/**
	 * The image may have changed, so the pan is reset and resumed if it was
	 * running.
	 */

	private void refreshPanState() {
		// ImageView's constructor can set an image before panController is assigned, so it may
		// still be null here.
		if (panController != null) {
			final boolean wasPanning = panController.isPanning();

			// Stops before resetting so the reset never runs under an active pan. Panning resumes
			// only if it was running.
			panController.stopPanning();
			panController.reset();

			if (wasPanning) {
				panController.startPanning();
			}
		}
	}

	/**
	 * Make sure no weird ScaleType is set for this pan controller to work.
	 */

	@Override
	public void setScaleType(ScaleType scaleType) {
		// Any call throws. The matrix scale type is set once in the constructor through super.
		throw new UnsupportedOperationException(
				"only matrix scaleType is supported");

	}

	@Override
	protected void onDetachedFromWindow() {
		panController.release();
		super.onDetachedFromWindow();
	}

	public void startPan() {
		panController.startPanning();
	}

	public void stopPan() {
		panController.stopPanning();
	}
}
