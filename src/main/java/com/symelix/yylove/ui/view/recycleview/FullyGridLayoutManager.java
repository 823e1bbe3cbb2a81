/*
 * Measures a RecyclerView grid to the full size of all its rows or columns. onMeasure gets an
 * item's size, margins included, from measureChild. For each row (vertical) or column (horizontal)
 * it adds one item size, takes the cross size from item 0, and lets an EXACTLY spec replace the
 * result. measureChild always measures the adapter's first view and then recycles it, so every
 * line is sized as item 0.
 */
package com.symelix.yylove.ui.view.recycleview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自定义GridLayoutManager，按子项尺寸测量Grid的完整尺寸
 * 
 */
public class FullyGridLayoutManager extends GridLayoutManager {

	/**
	 * Scratch buffer holding width and height with margins; it keeps its previous values when a
	 * measurement returns early or throws.
	 */
	private int[] childSize = new int[2];

	public FullyGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
		super(context, spanCount, orientation, reverseLayout);
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
						  int heightSpec) {
		// 要记得回收View
		int widthMode = View.MeasureSpec.getMode(widthSpec);
		int heightMode = View.MeasureSpec.getMode(heightSpec);
		int widthSize = View.MeasureSpec.getSize(widthSpec);
		int heightSize = View.MeasureSpec.getSize(heightSpec);

		int width = 0;
		int height = 0;

		int spanCount = getSpanCount();
		for (int i = 0, count = getItemCount(); i < count; i++) {
			measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSize);

			if (getOrientation() == HORIZONTAL) {
				// A new line starts at every spanCount-th item; for example, 7 items with
				// spanCount 3 start lines at 0, 3 and 6, giving three times the item size.
				if (i % spanCount == 0) {
					width = width + childSize[0];
				}
				if (i == 0) {
					height = childSize[1];
				}
			} else {
				if (i % spanCount == 0) {
					height = height + childSize[1];
				}
				if (i == 0) {
					width = childSize[0];
				}
			}
		}

		// EXACTLY replaces the computed width, while AT_MOST and UNSPECIFIED fall through with no
		// change and keep the computed size.
		switch (widthMode) {
			case View.MeasureSpec.EXACTLY:
				width = widthSize;
			case View.MeasureSpec.AT_MOST:
			case View.MeasureSpec.UNSPECIFIED:

		}

		switch (heightMode) {
			case View.MeasureSpec.EXACTLY:
				height = heightSize;
			case View.MeasureSpec.AT_MOST:
			case View.MeasureSpec.UNSPECIFIED:
		}

		setMeasuredDimension(width, height);
	}

	/**
	 * 测量第一个子View，结果写入measuredDimension
	 */
	private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
		try {
			// With no items, or with a position past the end, nothing is measured and
			// measuredDimension stays as it was.
			if (getItemCount() < 1) return;

			if (position > getItemCount() - 1) {
				return;
			}

			View view = recycler.getViewForPosition(0);
			if (null != view) {
				RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

				int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), params.width);
				int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), params.height);

				view.measure(childWidthSpec, childHeightSpec);

				measuredDimension[0] = view.getMeasuredWidth() + params.leftMargin + params.rightMargin;
				measuredDimension[1] = view.getMeasuredHeight() + params.bottomMargin + params.topMargin;

				// Handing the view back to the recycler lets the next call and the real layout
				// reuse it.
				recycler.recycleView(view);
			}

		} catch (Exception e) {
			// Failures are only printed, so measuring goes on with the old buffer values.
			e.printStackTrace();
		}
	}
}
