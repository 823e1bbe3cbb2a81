/*
 * Checks that HashUtils gives lowercase hex digests, and that DateUtil.formatTime picks its format
 * by how far a time lies from now, including a time just after local midnight under a made-up time
 * zone.
 */
package com.symelix.yylove.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void md5AndSha1GiveLowercaseHex() {
        // the server compares md5 of the password and the request sign
        assertEquals("e10adc3949ba59abbe56e057f20f883e", HashUtils.md5("123456"));
        // sha1 gives 40 lowercase hex digits, where md5 gives 32.
        assertEquals("7c4a8d09ca3762af61e59520943dc26494f8941b", HashUtils.sha1("123456"));
    }

    @Test
    public void formatTimeByDayDistance() {
        DateUtil util = DateUtil.getInstance();
        assertEquals("", util.formatTime(null, true, false));
        assertEquals("", util.formatTime(0L, true, false));
        long now = System.currentTimeMillis();
        // This call passes seconds with the second flag false; the other calls pass milliseconds
        // with it true.
        assertEquals(util.format(new java.util.Date(now), "HH:mm"), util.formatTime(now / 1000, false, false));
        assertTrue(util.formatTime(now - 24L * 3600 * 1000, true, false).startsWith("昨天"));
        long older = now - 3L * 365 * 24 * 3600 * 1000;
        assertEquals(util.format(new java.util.Date(older), "yyyy年MM月dd日"), util.formatTime(older, true, true));

        // a zone where it is now 23:30: local midnight is today, whatever day it is in UTC
        java.util.TimeZone saved = java.util.TimeZone.getDefault();
        // The offset makes local time now 23:30; e.g. at 10:00 UTC the raw offset is 13.5 h, which
        // is above half a day, so it becomes -10.5 h and 10:00 UTC is 23:30 local.
        long day = 24L * 3600 * 1000, late = (23 * 60 + 30) * 60000L, offset = ((late - now % day) % day + day) % day;
        java.util.TimeZone.setDefault(new java.util.SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "late"));
        try {
            // Subtracting 23.5 h gives local 00:00 of the same local day, which must format as
            // today's HH:mm and not as yesterday.
            long midnight = System.currentTimeMillis() - late;
            assertEquals(util.format(new java.util.Date(midnight), "HH:mm"), util.formatTime(midnight, true, false));
        } finally {
            // The default zone is restored even on failure, so later tests see the real zone.
            java.util.TimeZone.setDefault(saved);
        }
    }
}
