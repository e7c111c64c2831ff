package com.calveria.student.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calveria.student.base.MyApplication;
import com.calveria.student.config.Constants;

/**
 * The app's own preferences (file Constants.SHARE_CONFIG). Storing null removes the key, so the
 * next get returns the default.
 */
public class SharedPreferencesUtil {

    private static SharedPreferences preferences() {
        return MyApplication.getInstance().getSharedPreferences(Constants.SHARE_CONFIG, Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static Object get(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }
}
