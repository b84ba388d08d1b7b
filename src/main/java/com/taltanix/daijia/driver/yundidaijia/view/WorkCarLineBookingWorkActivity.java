/*
 * Declares a screen with no members of its own; AppManager.finishWorkCarLineBookingWork closes
 * every instance.
 */
package com.taltanix.daijia.driver.yundidaijia.view;

public class WorkCarLineBookingWorkActivity extends BaseActivity {
}
