package com.dataeye.account;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's SharedPreferences. Keys are used as given: the callers' key names tell current entries
 * from legacy ones.
 */
public class PrefsStore {
    private static SharedPreferences prefs() {
        return SessionController.getContext().getSharedPreferences("DataEye", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static String getLegacyString(String key, String defValue) {
        return getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void replaceString(String key, String value) {
        putString(key, value);
    }
}
