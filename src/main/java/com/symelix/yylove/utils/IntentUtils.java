/*
 * Builds Intents whose extras come from key/value strings, a map or a single object, and starts
 * them against a target class from an Activity or a Context. Each startActivity overload picks one
 * createIntent variant, sets the class, then calls startActivity on the caller. The createIntent
 * variants differ in how they store values: strings go in with putString, a single value with
 * putSerializable, and map values by runtime type.
 */
package com.symelix.yylove.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;

/**
 * Intent 工具类
 *
 */
public class IntentUtils {

    /***
     * startActivity
     *
     * @param activity
     * @param clazz
     */
    public static void startActivity(Activity activity, Class clazz) {
        // Java overload rules send this (null, null) to the (Activity, Class, String, String)
        // overload, which builds one extra with a null key and a null value.
        startActivity(activity, clazz, null, null);
    }

    public static void startActivity(Context context, Class clazz) {
        // For a Context this resolves to the (String, Object) overload, whose null key leaves the
        // Intent without extras.
        startActivity(context, clazz, null, null);
    }

    /***
     * startActivity
     *
     * @param activity
     * @param clazz
     * @param map
     */
    public static void startActivity(Activity activity, Class clazz,
                                     HashMap<String, Object> map) {
        Intent intent = IntentUtils.createIntent(map);
        intent.setClass(activity, clazz);
        activity.startActivity(intent);
    }

    public static void startActivity(Context context, Class clazz,
                                     HashMap<String, Object> map) {
        Intent intent = IntentUtils.createIntent(map);
        intent.setClass(context, clazz);
        context.startActivity(intent);
    }


    public static void startActivity(Activity activity, Class clazz, String key,
                                     String value) {
        // Wrapping the pair in an array routes the call to the String... overload.
        startActivity(activity, clazz, new String[]{key, value});
    }

    /***
     * @param activity
     * @param clazz    跳转界面
     * @param values   key,value, key,value ...
     */
    public static void startActivity(Activity activity, Class clazz,
                                     String... values) {
        Intent intent = IntentUtils.createIntent(values);
        intent.setClass(activity, clazz);
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity, Class clazz, String key,
                                     Object value) {
        Intent intent = IntentUtils.createIntent(key, value);
        intent.setClass(activity, clazz);
        activity.startActivity(intent);
    }

    public static void startActivity(Context context, Class clazz, String key,
                                     Object value) {
        Intent intent = IntentUtils.createIntent(key, value);
        intent.setClass(context, clazz);
        context.startActivity(intent);
    }

    /***
     * createIntent
     *
     * @param values key,value, key,value ...
     */
    public static Intent createIntent(String... values) {
        Intent intent = new Intent();
        if (values != null) {
            Bundle bundles = new Bundle();
            // values must hold key, value pairs: ("id", "7", "tab", "2") gives extras id="7" and
            // tab="2", while an odd count makes values[i + 1] throw
            // ArrayIndexOutOfBoundsException.
            for (int i = 0, l = values.length; i < l; i += 2) {
                bundles.putString(values[i], values[i + 1]);
            }
            intent.putExtras(bundles);
        }
        return intent;
    }


    public static Intent createIntent(HashMap<String, Object> map) {
        Intent intent = new Intent();
        if (map != null) {
            Bundle bundles = new Bundle();
            Set<String> keys = map.keySet();
            for (String key : keys) {
                Object value = map.get(key);
                // Null values are skipped; the Serializable test runs first, and values failing it
                // fall through to the later branches, the last of which stores toString() text.
                if (value != null) {

                    if (value instanceof Serializable) {
                        bundles.putSerializable(key, (Serializable) value);
                    }
                    else if (value instanceof String) {
                        bundles.putString(key, value.toString());
                    } else if (value instanceof Integer) {
                        bundles.putInt(key, Integer.valueOf(value.toString()));
                    } else {
                        bundles.putString(key, String.valueOf(value.toString()));
                    }
                }
            }
            intent.putExtras(bundles);
        }
        return intent;
    }

    /**
     * createIntent
     *
     * @param key
     * @param value
     * @return
     */
    public static Intent createIntent(String key, Object value) {
        Intent intent = new Intent();
        if (key != null) {
            Bundle bundles = new Bundle();
            // A non-null value must be Serializable or the cast throws ClassCastException; a null
            // value is stored as null, and a null key leaves the Intent without extras.
            bundles.putSerializable(key, (Serializable) value);
            intent.putExtras(bundles);
        }
        return intent;
    }


}
