// Stand-in for SwipeToLoadLayout's refresh trigger, under the name its callers use.
package com.aspsine.swipetoloadlayout;

public interface g_2 {
    /** Refreshing starts. */
    void a();
}
