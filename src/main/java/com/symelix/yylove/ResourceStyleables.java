package com.symelix.yylove;

/**
 * Styleables read by index: ShapedImageView takes shape, corner radius, border width and border
 * colour at 0 to 3.
 */
public final class ResourceStyleables {

    public static final int[] ShapedImageView = R.styleable.ShapedImageView;
}
