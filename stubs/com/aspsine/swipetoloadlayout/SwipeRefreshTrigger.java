// Stand-in for SwipeToLoadLayout's refresh trigger.
package com.aspsine.swipetoloadlayout;

public interface SwipeRefreshTrigger {
    /** Refreshing starts. */
    void onRefresh();
}
