// Stand-in for the TakePhoto library's crop options builder, under the name its caller uses.
package com.b.a.c;

public class b_2 extends a_2 {
    public b_2 a(int aspectX) {
        this.aspectX = aspectX;
        return this;
    }

    public b_2 b(int aspectY) {
        this.aspectY = aspectY;
        return this;
    }

    public b_2 c(int outputX) {
        this.outputX = outputX;
        return this;
    }

    public b_2 d(int outputY) {
        this.outputY = outputY;
        return this;
    }

    /** Whether the library's own crop screen is used; this stand-in always crops by itself. */
    public b_2 a(boolean withOwnCrop) {
        return this;
    }

    public a_2 a() {
        return this;
    }
}
