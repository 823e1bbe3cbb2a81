/*
 * Builds image URLs with size and quality suffixes, using widths taken from the device screen.
 * getImageUrl caches the screen width on first use and scales it through scaleByFactor. It then
 * prefixes the host and passes the width down the buildImageUrl overloads to buildSizedImageUrl,
 * which writes the suffix. The thumbnail and avatar helpers append one more fixed suffix to that
 * URL. buildSign stands apart from the URL path: it hashes its input with MD5 and then SHA-1.
 */
package com.symelix.yylove.api.request;

import android.content.Context;

import com.symelix.yylove.utils.HashUtils;
import com.symelix.yylove.utils.ScreenUtils;

public class ImageUrlBuilder {

    /** The backend's address (API, image and page host), from the system property yylove.api. */
    public static String apiHost = System.getProperty("yylove.api", "https://api.datingapp.example");

    /**
     * Zero means not yet measured. Only getImageUrl sets it, and the value is then reused, so a
     * later change in screen width is not picked up.
     */
    private static int cachedScreenWidth = 0;

    // Factors 1-10 divide the base value; a factor of 100 or more is used as the width itself.
    public static int scaleByFactor(int screenWidth, int factor) {
        int width;
        switch (factor) {
            case 1:
                width = screenWidth;
                break;
            case 2:
                // Integer division truncates: a 1080-pixel screen with factor 7 gives 154.
                width = screenWidth / 2;
                break;
            case 3:
                width = screenWidth / 3;
                break;
            case 4:
                width = screenWidth / 4;
                break;
            case 5:
                width = screenWidth / 5;
                break;
            case 6:
                width = screenWidth / 6;
                break;
            case 7:
                width = screenWidth / 7;
                break;
            case 8:
                width = screenWidth / 8;
                break;
            case 9:
                width = screenWidth / 9;
                break;
            case 10:
                width = screenWidth / 10;
                break;
            default:
                // Example: factor 0 or 50 gives the full screen width, while factor 320 gives 320
                // whatever the screen is.
                width = factor >= 100 ? factor : screenWidth;
                break;
        }
        return width;
    }

    public static String getImageUrl(Context context, String key, int factor) {
        // The screen is measured while the cache is zero, so a zero result from ScreenUtils is
        // simply asked for again on the next call.
        if (cachedScreenWidth == 0) {
            cachedScreenWidth = ScreenUtils.getScreenWidth(context);
        }

        // Example: on a 1080-pixel screen factor 3 gives 360, and key k becomes host/k@360w_1l.
        int width = scaleByFactor(cachedScreenWidth, factor);

        return buildImageUrl(apiHost + "/", key, width);
    }

    public static String buildImageUrl(String host, String key, int width) {
        return buildImageUrl(host, key, width, 0);
    }

    public static String buildImageUrl(String host, String key, int width, int height) {
        return buildSizedImageUrl(host, key, width, height, 0);
    }

    public static String getThumbnailUrl(Context context, String key) {
        // Half the screen width, followed by an extra suffix after the _1l ending, for example
        // …@540w_1l_30-30bl on a 1080-pixel screen.
        return getImageUrl(context, key, 2) + "_30-30bl";
    }

    public static String getAvatarUrl(Context context, String key) {
        // Same as the thumbnail but at a third of the screen width.
        return getImageUrl(context, key, 3) + "_30-30bl";
    }

    public static String buildSizedImageUrl(String host, String key, int width, int height, int quality) {
        StringBuffer sb = new StringBuffer();
        // A width, height or quality of zero or less is left out. Each part that is present gets a
        // leading underscore, and the first one is removed later: width 200, height 100 and
        // quality 80 give host+key+@200w_100h_80Q_1l.
        if (width > 0) {
            sb.append("_").append(width).append("w");
        }
        if (height > 0) {
            sb.append("_").append(height).append("h");
        }
        if (quality > 0) {
            sb.append("_").append(quality).append("Q");
        }
        // With no part present, the plain host+key is returned, without the @ or the _1l ending.
        if (sb.length() == 0) {
            return host + key;
        }
        sb.deleteCharAt(0);
        return host + key + "@" + sb.toString() + "_1l";

    }

    public static String buildSign(String source) {
        // A fixed suffix is appended before hashing. The SHA-1 is taken of the MD5 result, as
        // HashUtils formats it.
        return HashUtils.sha1(HashUtils.md5(source + ".sampleapp.example"));
    }


}
