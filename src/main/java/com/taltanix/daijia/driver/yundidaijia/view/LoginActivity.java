/*
 * Declares a screen with no members of its own; expired-token handling starts it.
 */
package com.taltanix.daijia.driver.yundidaijia.view;

public class LoginActivity extends BaseActivity {
}
