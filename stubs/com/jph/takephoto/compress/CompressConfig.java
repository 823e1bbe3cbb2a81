// Stand-in for the TakePhoto library's compress config and its builder.
package com.jph.takephoto.compress;

public class CompressConfig {
    public int maxSize, maxPixel;

    public static class Builder extends CompressConfig {
        /** The largest file size in bytes. */
        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        /** The largest side in pixels. */
        public Builder setMaxPixel(int maxPixel) {
            this.maxPixel = maxPixel;
            return this;
        }

        public CompressConfig create() {
            return this;
        }
    }
}
