/*
 * Turns red, green and blue components into an uppercase hex color string.
 */
package com.symelix.yylove.utils;

public class ColorUtils {

    /**
     * "#RRGGBB", e.g. 230, 182, 101 gives "#E6B665".
     */
    public static String rgbToHex(int r, int g, int b) {
        return String.format("#%02X%02X%02X", r, g, b);
    }
}
