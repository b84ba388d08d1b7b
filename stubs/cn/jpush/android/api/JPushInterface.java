// Stand-in for the JPush Android SDK (a push service's client), which no registry here serves:
// just the calls this app makes, each doing nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /**
     * Both methods are empty in this stub, while the JPush SDK uses these calls for usage
     * statistics.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
