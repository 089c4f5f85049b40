/*
 * Stand-in for the emoticon keyboard library, which can't be had here (see README): whether the
 * emoticon database was filled, kept in the app's SharedPreferences.
 */
package com.keyboard.utils;

import android.content.Context;

public class Utils {
    private static final String PREFERENCES = "emoticons";
    private static final String KEY_INIT_DB = "isInitDb";

    public static boolean isInitDb(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(KEY_INIT_DB, false);
    }

    public static void setIsInitDb(Context context, boolean isInitDb) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(KEY_INIT_DB, isInitDb).commit();
    }
}
