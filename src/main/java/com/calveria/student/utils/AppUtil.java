/*
 * Resolves a colour resource id to its packed ARGB int through ContextCompat.
 */
package com.calveria.student.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class AppUtil {

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
