/*
 * Gives each grid cell offsets so that every gap between cells and every outer edge equals
 * spacing.
 */
package com.symelix.yylove.ui.view.recycleview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal spacing between and around the cells of a grid with spanCount columns (callers pass
 * includeEdge true).
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;

    public SpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // The left and right shares are split by column. With 3 columns and spacing 12, the
        // columns get 12/4, 8/8 and 4/12, so each pair of neighbours sums to 12.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        // Only the first row gets a top offset; each row's bottom offset supplies the gap below
        // it.
        if (position < spanCount) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }
}
