// Stand-in for the TakePhoto library's compress config and its builder, under the name its caller uses.
package com.b.a.b;

public class b_2 {
    public int maxSize, maxPixel;
    private boolean sizeSet;

    /** The first call sets the largest file size in bytes, the next the largest side in pixels. */
    public b_2 a(int value) {
        if (sizeSet) maxPixel = value;
        else maxSize = value;
        sizeSet = true;
        return this;
    }

    public b_2 a() {
        return this;
    }
}
