// Stand-in for SwipeToLoadLayout's load-more trigger, under the name its callers use.
package com.aspsine.swipetoloadlayout;

public interface f_2 {
    /** Loading more starts. */
    void a();
}
