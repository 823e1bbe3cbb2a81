// Stand-in for the TakePhoto library's result, under the name its caller uses.
package com.b.a.c;

public class j {
    private final h image;

    private j(h image) {
        this.image = image;
    }

    public static j a(h image) {
        return new j(image);
    }

    public h b() {
        return image;
    }
}
