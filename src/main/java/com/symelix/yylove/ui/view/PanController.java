package com.symelix.yylove.ui.view;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * Pans the image of a matrix ImageView: the image is scaled to cover the view and slides from one
 * end of its overflow to the other and back, one way taking panLimit ms.
 */
class PanController implements ValueAnimator.AnimatorUpdateListener {

	private final ImageView view;
	private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

	PanController(ImageView view, int panLimit) {
		this.view = view;
		animator.setDuration(panLimit);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setRepeatMode(ValueAnimator.REVERSE);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(this);
	}

	boolean isPanning() {
		return animator.isStarted();
	}

	void startPanning() {
		if (!animator.isStarted()) {
			animator.start();
		}
	}

	void stopPanning() {
		animator.cancel();
	}

	/**
	 * Shows the new image from its start.
	 */
	void reset() {
		pan(0f);
	}

	void release() {
		animator.cancel();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		pan((Float) animation.getAnimatedValue());
	}

	/**
	 * Nothing happens before the view is laid out or without an image.
	 */
	private void pan(float fraction) {
		Drawable drawable = view.getDrawable();
		int width = view.getWidth();
		int height = view.getHeight();
		if (drawable == null || width == 0 || height == 0 || drawable.getIntrinsicWidth() <= 0
				|| drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		float scale = Math.max((float) width / drawable.getIntrinsicWidth(), (float) height / drawable.getIntrinsicHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate(-(drawable.getIntrinsicWidth() * scale - width) * fraction,
				-(drawable.getIntrinsicHeight() * scale - height) * fraction);
		view.setImageMatrix(matrix);
	}
}
