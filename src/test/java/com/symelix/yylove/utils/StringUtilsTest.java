package com.symelix.yylove.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void accountPhoneAndPriceRules() {
        // sign-up, password reset and phone binding send only what passes these
        assertTrue(StringUtils.isPhoneNumber("13800000001"));
        assertFalse(StringUtils.isPhoneNumber("1380000000"));
        assertFalse(StringUtils.isPhoneNumber("23800000001"));
        assertFalse(StringUtils.isPhoneNumber(null));
        assertTrue(StringUtils.isValidAccount("13800000001"));
        assertTrue(StringUtils.isValidAccount("li.na@mail.com"));
        assertFalse(StringUtils.isValidAccount("li.na@mail"));
        assertFalse(StringUtils.isValidAccount("138000000011"));
        assertFalse(StringUtils.isValidAccount(null));
        // VIP prices come in fen and are shown in yuan
        assertEquals("30", StringUtils.formatPrice(3000));
        assertEquals("29.9", StringUtils.formatPrice(2990));
        assertEquals("0.05", StringUtils.formatPrice(5));
        // a blank chat text is not sent; labels are comma-joined
        assertTrue(StringUtils.isBlank(" \n"));
        assertArrayEquals(new String[]{"旅行", "美食"}, StringUtils.splitLabel("旅行,美食"));
        assertEquals(0, StringUtils.splitLabel("").length);
    }
}
