/*
 * Reads a string resource by id through the given context's resources.
 */
package com.taltanix.daijia.driver.yundidaijia.utils;

import android.content.Context;

public class StringUtils {

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
