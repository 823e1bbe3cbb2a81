/*
 * Makes a ScrollView that, when dragged down while at the top, stretches a zoom image and its
 * header container by half the drag distance. On release it animates them back to their base
 * sizes. While scrolling it shifts the image for parallax and fades in a title bar. Callers supply
 * the views through setHeaderViews and setTitleViews. Touch handling and onScrollChanged share
 * scrollY and isPulling. The reset animation drives the public setT through the ObjectAnimator
 * property "t".
 */
package com.symelix.yylove.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.symelix.yylove.utils.ScreenUtils;

public class PullToZoomScrollView extends ScrollView {

	private View zoomImage;
	RelativeLayout headerContainer;
	RelativeLayout titleBar;
	TextView titleText;
	/**
	 * The last top offset from onScrollChanged; a pull can start only while this is 0 or below.
	 */
	private int scrollY = 0;
	private ObjectAnimator resetAnimator;
	private boolean measured;
	boolean isMineFragment = false; // 是否为 MineFragment
	private int headerHeight;
	/**
	 * The anchor is taken on the first MOVE rather than on DOWN, since onTouchEvent only examines
	 * MOVE events.
	 */
	private boolean isPulling, hasTouchDown;
	private float touchDownY = 0, pullDistance = 0;
	private int screenWidth;
	private int screenHeight;

	public PullToZoomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(OVER_SCROLL_NEVER);
		screenWidth = ScreenUtils.getScreenWidth(context);
		screenHeight = ScreenUtils.getScreenHeight(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (!measured) {
			measured = true;
		}
	}

	public void setHeaderViews(ImageView zoomView,
			RelativeLayout headerContainer, int headerHeight) {
		this.zoomImage = zoomView;
		this.headerContainer = headerContainer;
		// These are the base sizes that setT grows from and returns to at offset 0.
		zoomImage.getLayoutParams().height = screenHeight;
		headerContainer.getLayoutParams().height = headerHeight;
		this.headerHeight = headerHeight;
	}

	public void setIsMineFragment(boolean isMineFragment) {
		this.isMineFragment = isMineFragment;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (scrollY <= 0) {
				if (!hasTouchDown) {
					touchDownY = event.getY();
					hasTouchDown = true;
				}
				pullDistance = event.getY() - touchDownY;
				if (pullDistance > 0) {
					isPulling = true;
					// The cast applies before the integer halving. For a pull of 101.7, (int)
					// gives 101, halved to 50, so zoomOffset is -50 and both views grow by 50.
					int zoomOffset = 0 - (int) pullDistance / 2;
					setT(zoomOffset);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (isPulling) {
				resetZoom();
				isPulling = false;
			}
			// Clearing the flag makes the next gesture capture a fresh anchor.
			hasTouchDown = false;
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Public and named setT so the ObjectAnimator property "t" can call it. The scroll stays
	 * pinned at the top, and only values of zero or below resize the views (zero: base size).
	 */
	public void setT(int zoomOffset) {
		scrollTo(0, 0); // zoomOffset 为下拉距离一半的负值
		if (zoomOffset <= 0) {
			if (zoomImage != null) {
				// For an offset of -50 the image becomes screenHeight + 50 and the header
				// headerHeight + 50.
				zoomImage.getLayoutParams().height = screenHeight - zoomOffset;
				zoomImage.requestLayout();
			}
			if (headerContainer != null) {
				headerContainer.getLayoutParams().height = headerHeight
						- zoomOffset;
				headerContainer.requestLayout();
			}
		}
	}

	private void resetZoom() {
		// A new reset is skipped while one is running. The animation runs from half the pull to 0;
		// a pull of 101.7 gives (int)-101.7 = -101, halved to -50.
		if (resetAnimator == null || !resetAnimator.isRunning()) {
			resetAnimator = ObjectAnimator
					.ofInt(this, "t", (int) -pullDistance / 2, 0);
			resetAnimator.setDuration(150);
			resetAnimator.start();
		}
	}

	public void setTitleViews(RelativeLayout titleBar, TextView titleText) {
		this.titleBar = titleBar;
		this.titleText = titleText;
	}

	@Override
	protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
		super.onScrollChanged(left, top, oldLeft, oldTop);
		this.scrollY = top;
		// Parallax applies only within one screen of scroll and not during a pull. top / 2 is
		// integer division.
		if (top <= screenHeight && top >= 0 && !isPulling) {
			if (zoomImage != null) {
				zoomImage.setTranslationY(top / 2);
			}
		}
		// While pulling, the scroll is held at the top so the drag enlarges the header instead of
		// moving the content.
		if (isPulling) {
			scrollTo(0, 0);
		}
		// The title fades in over a third of the first child's height. A child 3000 tall gives
		// 1000, so top 250 gives alpha 0.25 and titleAlp 63.
		int drawHeight = getChildAt(0).getMeasuredHeight();
		drawHeight = drawHeight / 3;
		// Both values shift by one screen, so the fade starts only after a full screen of scroll;
		// with screenHeight 1920 and a child 9000 tall, top 2460 gives 540 / 1080 = 0.5.
		if (isMineFragment) {
			drawHeight -= screenHeight;
			top -= screenHeight;
		}
		top = (top < 0) ? 0 : top;
		// A minimum of 1 avoids dividing by zero or by a negative height.
		drawHeight = (drawHeight <= 0) ? 1 : drawHeight;
		float alp = (float) top / (float) drawHeight;
		alp = (alp > 1) ? 1 : alp;
		if (titleBar != null) {
			int titleAlp = (int) (255 * alp);
			// The bar accepts clicks only once it is fully opaque.
			if (titleAlp >= 255) {
				titleBar.setClickable(true);
				titleAlp = 255;
			} else {
				titleBar.setClickable(false);
			}
			titleAlp = titleAlp < 0 ? 0 : titleAlp;
			titleBar.setBackgroundColor(Color.argb(titleAlp, 31, 31, 31));
		}

		if (titleText != null) {
			titleText.setAlpha(alp);
		}
		if (titleBar != null) {
			titleBar.invalidate();
		}
		if (titleText != null) {
			titleText.invalidate();
		}
	}
}
