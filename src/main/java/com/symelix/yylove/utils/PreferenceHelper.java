/*
 * Stores and reads typed values in one SharedPreferences file, "userinfo_filename" unless the
 * constructor is given a name. put picks the editor method from the value's runtime type, and
 * getValue picks the getter from the default's type. Both writes, put and remove, end in commit.
 * commit invokes Editor.apply through a Method looked up once per instance. It falls back to the
 * synchronous editor.commit() when that lookup found nothing or the call fails.
 */
package com.symelix.yylove.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.symelix.yylove.common.LoveApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * SharedPreferences 读写工具
 */
public class PreferenceHelper {
    // 保存的文件名
    private String fileName = "userinfo_filename";

    /**
     * Only getValue replaces a null context with the application instance; put, remove and
     * contains use the field as stored.
     */
    private Context context;

    // 返回支持 apply() 方法版本的 editor.apply()
    private final Method applyMethod = findApplyMethod();

    /**
     * 构造方法
     *
     * @param context
     */
    public PreferenceHelper(Context context) {
        this.context = context;
    }

    /**
     * 构造方法
     *
     * @param context
     * @param name
     */
    public PreferenceHelper(Context context, String name) {
        this.context = context;
        this.fileName = name;
    }

    /**
     * 保存值
     *
     * @param key
     * @param value
     */
    public void put(String key, Object value) {

        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        // Example: put("age", 18) stores an int, put("h", 1.5) stores the String "1.5" because
        // Double has no branch, and a null value writes nothing but still commits.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value != null) {
            editor.putString(key, value.toString());
        }
        commit(editor);
    }

    /**
     * 泛型方法获取值
     *
     * @param key
     * @param defaultObject
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultObject) {
        // The default's class decides the getter, so get("age", 0) returns an Integer; a null
        // default or an unsupported type returns null. The cast is unchecked.
        return (T) getValue(key, defaultObject);
    }

    /**
     * 私有方法，获取值
     *
     * @param key
     * @param defaultObject
     * @return
     */
    private Object getValue(String key, Object defaultObject) {
        // context 为空时改用 Application
        if (context == null) {
            context = LoveApplication.getInstance();
        }
        SharedPreferences sp = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);

        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else {
            return null;
        }
    }

    /**
     * 移除指定值
     *
     * @param key
     */
    public void remove(String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE).edit();
        editor.remove(key);
        commit(editor);
    }

    /**
     * 是否存在指定key的键值对
     *
     * @param key
     * @return
     */
    public boolean contains(String key) {
        SharedPreferences sp = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    private Method findApplyMethod() {
        try {
            Class<?> cls = SharedPreferences.Editor.class;
            // apply takes no arguments, and getMethod looks up public methods only.
            return cls.getMethod("apply");
        } catch (NoSuchMethodException unused) {
            // fall through
        }
        // Null here makes every commit call use editor.commit().
        return null;
    }

    /**
     * 执行editor.apply()
     *
     * @param editor
     */
    public void commit(SharedPreferences.Editor editor) {
        // Reflection failures, including an exception thrown inside apply, are swallowed so the
        // write still goes through editor.commit().
        try {
            if (applyMethod != null) {
                applyMethod.invoke(editor);
                return;
            }
        } catch (IllegalArgumentException unused) {
        } catch (IllegalAccessException unused) {
        } catch (InvocationTargetException unused) {
        }
        // fallback
        editor.commit();
    }
}
