// Stand-in for SwipeToLoadLayout's swipe trigger.
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {
    /** A pull starts. */
    void onPrepare();

    /** The header or footer is moved to y (negative for the footer). */
    void onMove(int y, boolean isComplete, boolean automatic);

    /** The pull is released. */
    void onRelease();

    /** The refresh or load finished. */
    void onComplete();

    /** Back at rest. */
    void onReset();
}
