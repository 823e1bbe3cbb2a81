// Stand-in for SwipeToLoadLayout's swipe trigger, under the name its callers use.
package com.aspsine.swipetoloadlayout;

public interface m {
    /** A pull starts. */
    void b();

    /** The header or footer is moved to y (negative for the footer). */
    void a(int y, boolean isComplete, boolean automatic);

    /** The pull is released. */
    void c();

    /** The refresh or load finished. */
    void d();

    /** Back at rest. */
    void e();
}
