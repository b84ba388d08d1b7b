/*
 * Tracks opened screens in one process-wide stack and finishes them by type: every screen, only
 * waiting screens, or only booking screens. A screen can be finished here only after it was passed
 * to addActivity, and entries leave the stack only when they are finished.
 */
package com.taltanix.daijia.driver.yundidaijia;

import android.app.Activity;

import com.taltanix.daijia.driver.yundidaijia.view.WaitingActivity;
import com.taltanix.daijia.driver.yundidaijia.view.WorkCarLineBookingWorkActivity;

import java.util.Iterator;
import java.util.Stack;

//打开的界面栈
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishAllActivity() {
        // Activity.class matches every entry, so this finishes every screen and empties the whole
        // stack.
        finishActivity(Activity.class);
    }

    public void finishWaiting() {
        finishActivity(WaitingActivity.class);
    }

    public void finishWorkCarLineBookingWork() {
        finishActivity(WorkCarLineBookingWorkActivity.class);
    }

    private void finishActivity(Class<? extends Activity> cls) {
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (cls.isInstance(activity)) {
                activity.finish();
                // Removing through the iterator keeps the loop from throwing
                // ConcurrentModificationException.
                it.remove();
            }
        }
    }
}
