/*
 * Turns numeric profile codes into display text read from string-array resources: a weight index,
 * an income index and a verification bitmask. Each method returns an empty string when a code is
 * null or has no mapping, so the caller gets either a label or nothing. Weight and verification
 * read separate arrays for women and men.
 */
package com.symelix.yylove.utils;

import android.content.Context;

import com.symelix.yylove.R;

public class ProfileLabelUtils {
    public static String getWeightText(Context context, Integer weight, boolean isWoman) {
        String text = "";
        // A null weight returns before any resource is loaded.
        if (weight == null) {
            return text;
        } else {
            String[] weightArrayMan = context.getResources()
                    .getStringArray(R.array.weight_man);
            String[] weightArrayWoman = context.getResources()
                    .getStringArray(R.array.weight_woman);
            // The range check uses the men's array length for both sexes: with five entries,
            // weights 0 to 4 are mapped and others give empty text.
            if (weight <= weightArrayMan.length - 1 && weight >= 0) {
                text = isWoman ? weightArrayWoman[weight] : weightArrayMan[weight];
            }
        }
        return text;
    }

    public static String getIncomeText(Context context, Integer income) {
        String text = "";
        String[] incomeArray = context.getResources()
                .getStringArray(R.array.income);
        // A null or negative income gives empty text; indexes past the end are clamped, so with
        // six entries income 9 shows entry 5, the last.
        if (income != null && income >= 0 && income < incomeArray.length) {
            text = incomeArray[income];
        } else if (income != null && income >= incomeArray.length) {
            text = incomeArray[incomeArray.length - 1];  //最后一项
        }
        return text;
    }

    public static String getAuthInfoText(Context context, Integer authType, boolean isWoman) {
        String text = "";
        // Null, 0 and negatives mean no verification and return empty text before any array is
        // read.
        if (authType == null || authType < 1) {
            return text;
        }

        try {
            String[] authInfoArray;
            // The array is chosen by sex; the switch below uses the same flag to decide how bits
            // map to entries.
            if (isWoman) {
                authInfoArray = context.getResources()
                        .getStringArray(R.array.auth_info_woman_item);
            } else {
                authInfoArray = context.getResources()
                        .getStringArray(R.array.auth_info_man_item);
            }

            if (isWoman) {
                // For women, bit 1 maps to entry 0, bit 2 to entry 1 and bit 16 to entry 2, joined
                // with "·" in that order; 3, 17, 18 and 19 are the combinations, e.g. 17 = 16 + 1
                // gives entry0·entry2. Any other code, such as 4 or 20, leaves the text empty.
                switch (authType) {
                    case 1:
                        text = authInfoArray[0];
                        break;
                    case 2:
                        text = authInfoArray[1];
                        break;
                    case 3:
                        text = authInfoArray[0] + "·" + authInfoArray[1];
                        break;
                    case 16:
                        text = authInfoArray[2];
                        break;
                    case 17:
                        text = authInfoArray[0] + "·" + authInfoArray[2];
                        break;
                    case 18:
                        text = authInfoArray[1] + "·" + authInfoArray[2];
                        break;
                    case 19:
                        text = authInfoArray[0] + "·" + authInfoArray[1] + "·" + authInfoArray[2];
                        break;
                }
            } else {
                // For men, the five bits 1, 2, 4, 8 and 16 map to entries 0 to 4, and every value
                // from 1 to 31 joins the set bits' entries with "·" from low bit to high. Example:
                // 13 = 8 + 4 + 1 gives entry0·entry2·entry3. Values above 31 leave the text empty.
                switch (authType) {
                    case 1:
                        text = authInfoArray[0];
                        break;
                    case 2:
                        text = authInfoArray[1];
                        break;
                    case 3:
                        text = authInfoArray[0] + "·" + authInfoArray[1];
                        break;
                    case 4:
                        text = authInfoArray[2];
                        break;
                    case 5:
                        text = authInfoArray[0] + "·" + authInfoArray[2];
                        break;
                    case 6:
                        text = authInfoArray[1] + "·" + authInfoArray[2];
                        break;
                    case 7:
                        text = authInfoArray[0] + "·" + authInfoArray[1] + "·" + authInfoArray[2];
                        break;
                    case 8:
                        // Bit 8 alone is the first case to use entry 3, so from here on the men's
                        // array needs at least four entries.
                        text = authInfoArray[3];
                        break;
                    case 9:
                        text = authInfoArray[0] + "·" + authInfoArray[3];
                        break;
                    case 10:
                        text = authInfoArray[1] + "·" + authInfoArray[3];
                        break;
                    case 11:
                        text = authInfoArray[0] + "·" + authInfoArray[1] + "·" + authInfoArray[3];
                        break;
                    case 12:
                        text = authInfoArray[2] + "·" + authInfoArray[3];
                        break;
                    case 13:
                        text = authInfoArray[0] + "·" + authInfoArray[2] + "·" + authInfoArray[3];
                        break;
                    case 14:
                        text = authInfoArray[1] + "·" + authInfoArray[2] + "·" + authInfoArray[3];
                        break;
                    case 15:
                        text = authInfoArray[0] + "·" + authInfoArray[1] + "·" + authInfoArray[2] + "·" + authInfoArray[3];
                        break;
                    case 16:
                        // Bit 16 uses entry 4; cases 16 to 31 repeat the 0 to 15 combinations with
                        // entry 4 appended.
                        text = authInfoArray[4];
                        break;
                    case 17:
                        text = authInfoArray[0] + "·" + authInfoArray[4];
                        break;
                    case 18:
                        text = authInfoArray[1] + "·" + authInfoArray[4];
                        break;
                    case 19:
                        text = authInfoArray[0] + "·" + authInfoArray[1] + "·" + authInfoArray[4];
                        break;
                    case 20:
                        text = authInfoArray[2] + "·" + authInfoArray[4];
                        break;
                    case 21:
                        text = authInfoArray[0] + "·" + authInfoArray[2] + "·" + authInfoArray[4];
                        break;
                    case 22:
                        text = authInfoArray[1] + "·" + authInfoArray[2] + "·" + authInfoArray[4];
                        break;
                    case 23:
                        text = authInfoArray[0] + "·" + authInfoArray[1] + "·" + authInfoArray[2] + "·" + authInfoArray[4];
                        break;
                    case 24:
                        text = authInfoArray[3] + "·" + authInfoArray[4];
                        break;
                    case 25:
                        text = authInfoArray[0] + "·" + authInfoArray[3] + "·" + authInfoArray[4];
                        break;
                    case 26:
                        text = authInfoArray[1] + "·" + authInfoArray[3] + "·" + authInfoArray[4];
                        break;
                    case 27:
                        text = authInfoArray[0] + "·" + authInfoArray[1] + "·" + authInfoArray[3] + "·" + authInfoArray[4];
                        break;
                    case 28:
                        text = authInfoArray[2] + "·" + authInfoArray[3] + "·" + authInfoArray[4];
                        break;
                    case 29:
                        text = authInfoArray[0] + "·" + authInfoArray[2] + "·" + authInfoArray[3] + "·" + authInfoArray[4];
                        break;
                    case 30:
                        text = authInfoArray[1] + "·" + authInfoArray[2] + "·" + authInfoArray[3] + "·" + authInfoArray[4];
                        break;
                    case 31:
                        text = authInfoArray[0] + "·" + authInfoArray[1] + "·" + authInfoArray[2] + "·" + authInfoArray[3] + "·" + authInfoArray[4];
                        break;
                }
            }
        } catch (Exception err) {
            // An array shorter than the indexes used throws ArrayIndexOutOfBoundsException, which
            // lands here and yields empty text.
            err.printStackTrace();
            text = "";
        }
        return text;
    }
}
