/*
 * Hashes strings with MD5 or SHA-1 and renders the digest as lowercase hex, two characters per
 * byte through byteToHex.
 */
package com.symelix.yylove.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
    private static final String[] HEX_CHARS = {"0", "1", "2", "3", "4",
            "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    private static String byteToHex(byte b) {
        int n = b;
        // Java bytes are signed, so negatives are moved into 0–255: -1 becomes 255, giving d1 15,
        // d2 15 and "ff".
        if (n < 0)
            n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_CHARS[d1] + HEX_CHARS[d2];
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            buff.append(byteToHex(bytes[i]));
        }
        return buff.toString();
    }

    public static String md5(String inStr) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            return inStr;
        }
        try {
            byte[] byteArray = inStr.getBytes("utf-8");
            byte[] md5Bytes = md5.digest(byteArray);
            return bytesToHex(md5Bytes);
        } catch (Exception e) {
            return inStr;
        }
    }

    /**
     * SHA-1 digest of a string as lowercase hex
     */
    public static String sha1(String info) {
        String encodeStr = null;
        try {

            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            // Uses the platform default charset here, while md5 encodes UTF-8 explicitly.
            messageDigest.update(info.getBytes());

            encodeStr = bytesToHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Null only if SHA-1 is unavailable.
        return encodeStr;
    }
}
