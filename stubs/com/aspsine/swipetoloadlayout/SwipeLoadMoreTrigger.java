// Stand-in for SwipeToLoadLayout's load-more trigger.
package com.aspsine.swipetoloadlayout;

public interface SwipeLoadMoreTrigger {
    /** Loading more starts. */
    void onLoadMore();
}
