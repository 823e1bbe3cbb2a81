// Stand-in for the TakePhoto library's image, under the name its caller uses.
package com.b.a.c;

import android.net.Uri;

public class h {
    private final String path;

    private h(String path) {
        this.path = path;
    }

    public static h a(Uri uri) {
        return new h(uri.getPath());
    }

    /** The local file path. */
    public String a() {
        return path;
    }
}
