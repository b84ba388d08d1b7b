/*
 * Declares a screen with no members of its own; AppManager.finishWaiting closes every instance.
 */
package com.taltanix.daijia.driver.yundidaijia.view;

public class WaitingActivity extends BaseActivity {
}
