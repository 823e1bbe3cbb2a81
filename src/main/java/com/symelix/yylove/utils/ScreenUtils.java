package com.symelix.yylove.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.symelix.yylove.common.LoveApplication;

import java.util.UUID;

/**
 * 屏幕与设备信息
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Side of a square crop: the screen width.
     */
    public static int getScreenSize(Context context) {
        return getScreenWidth(context);
    }

    /**
     * "" when the device id cannot be read (no phone, or no READ_PHONE_STATE).
     */
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) LoveApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            return StringUtils.nullToEmpty(tm.getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A random id made on first use and kept in the preferences.
     */
    public static String getUuid(Context context) {
        PreferenceHelper helper = new PreferenceHelper(context);
        String uuid = helper.get("device_uuid", "");
        if (StringUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            helper.put("device_uuid", uuid);
        }
        return uuid;
    }
}
