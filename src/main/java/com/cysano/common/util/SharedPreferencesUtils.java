/*
 * Typed access to one private SharedPreferences file. put picks the editor method by the value's
 * runtime type, and get picks the getter by the default's type. A key should therefore be read
 * with a default of the same type it was written with.
 */
package com.cysano.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One private preferences file; the value's (or default's) type picks the getter and setter.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "cysano_common";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Anything not matched above is cast to String, so another type such as Double throws
            // ClassCastException here.
            editor.putString(key, (String) value);
        }
        // apply writes asynchronously: the value can be read from memory at once but may not be on
        // disk yet.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }
}
