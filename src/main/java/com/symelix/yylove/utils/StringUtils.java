package com.symelix.yylove.utils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 字符串工具类
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * Whitespace-only text counts as blank.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * Nick as sent in a message: null becomes "" and surrounding spaces are dropped.
     */
    public static String formatNick(String nick) {
        return nullToEmpty(nick).trim();
    }

    /**
     * The price is in fen and is shown in yuan without trailing zeros: 2990 gives "29.9".
     */
    public static String formatPrice(int price) {
        return BigDecimal.valueOf(price, 2).stripTrailingZeros().toPlainString();
    }

    /**
     * 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String str) {
        return str != null && str.matches("1\\d{10}");
    }

    /**
     * An account is a phone number or an e-mail address.
     */
    public static boolean isValidAccount(String account) {
        return isPhoneNumber(account) || (account != null && account.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"));
    }

    /**
     * "MM/dd/yyyy" to milliseconds; 0 if the text does not parse.
     */
    public static long dateToMillis(String date) {
        try {
            return new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A user's labels are joined by ","; no label gives an empty array.
     */
    public static String[] splitLabel(String label) {
        return isEmpty(label) ? new String[0] : label.split(",");
    }
}
