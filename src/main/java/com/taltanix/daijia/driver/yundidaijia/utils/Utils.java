/*
 * Relaunches the app's launcher screen in a fresh task and clears every screen of the old task, so
 * the user starts over from the entry screen.
 */
package com.taltanix.daijia.driver.yundidaijia.utils;

import android.content.Context;
import android.content.Intent;

public class Utils {

    //从启动界面重新打开应用
    public static void restartApplication(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
