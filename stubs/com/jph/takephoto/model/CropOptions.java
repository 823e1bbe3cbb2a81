// Stand-in for the TakePhoto library's crop options.
package com.jph.takephoto.model;

public class CropOptions {
    public int aspectX, aspectY, outputX, outputY;

    // Stand-in for the TakePhoto library's crop options builder.
    public static class Builder extends CropOptions {
        public Builder setAspectX(int aspectX) {
            this.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            this.aspectY = aspectY;
            return this;
        }

        public Builder setOutputX(int outputX) {
            this.outputX = outputX;
            return this;
        }

        public Builder setOutputY(int outputY) {
            this.outputY = outputY;
            return this;
        }

        /** Whether the library's own crop screen is used; this stand-in always crops by itself. */
        public Builder setWithOwnCrop(boolean withOwnCrop) {
            return this;
        }

        public CropOptions create() {
            return this;
        }
    }
}
