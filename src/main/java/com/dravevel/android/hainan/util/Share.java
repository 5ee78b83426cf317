/*
 * Static wrapper around one SharedPreferences file shared by the whole app; initShare must run
 * before any put.
 */
package com.dravevel.android.hainan.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * sharedPreferences的工具
 */
public class Share {
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;

    /**
     * Only the first call opens a file; later calls with another fileName keep the first file and
     * just take a fresh editor.
     */
    public static void initShare(Context context, String fileName) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        }
        editor = sharedPreferences.edit();
    }

    /**
     * Every put goes through editor, which stays null until initShare has run, and apply writes to
     * disk asynchronously.
     */
    public static void put(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    public static void put(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    public static void put(String key, float value) {
        editor.putFloat(key, value);
        editor.apply();
    }

    public static void put(String key, long value) {
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Getters fall back to defaults instead of failing when initShare has not run: "" here, -1 for
     * int, false for boolean, 0 for float and long.
     */
    public static String getString(String key) {
        if (sharedPreferences != null) {
            return sharedPreferences.getString(key, "");
        }
        return "";
    }

    public static int getInt(String key) {
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(key, -1);
        }
        return -1;
    }

    public static boolean getBoolean(String key) {
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean(key, false);
        }
        return false;
    }

    public static float getFloat(String key) {
        if (sharedPreferences != null) {
            return sharedPreferences.getFloat(key, 0);
        }
        return 0;
    }

    /**
     * A missing key gives 0.
     */
    public static Long getLong(String key, int i) {
        if (sharedPreferences != null) {
            return sharedPreferences.getLong(key, 0);
        }
        return 0l;
    }
}
