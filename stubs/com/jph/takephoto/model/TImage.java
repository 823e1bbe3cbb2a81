// Stand-in for the TakePhoto library's image.
package com.jph.takephoto.model;

import android.net.Uri;

public class TImage {
    private final String path;

    private TImage(String path) {
        this.path = path;
    }

    public static TImage of(Uri uri) {
        return new TImage(uri.getPath());
    }

    /** The local file path. */
    public String getPath() {
        return path;
    }
}
