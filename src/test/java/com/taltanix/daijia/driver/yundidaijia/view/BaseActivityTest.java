/*
 * Tests BaseActivity's shared behavior through the real launcher screen under Robolectric. Each
 * test launches WorkActivity as the system would and fires the app's broadcasts. It then checks
 * dialogs, toasts, started screens, view visibility and process state. The helpers idle the main
 * looper after every broadcast and button click, so receivers and listeners have run before an
 * assertion reads their effects. Dialogs and toasts are read from Robolectric's shadow records, so
 * each check sees the latest one shown.
 */
package com.taltanix.daijia.driver.yundidaijia.view;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.taltanix.daijia.driver.yundidaijia.App;
import com.taltanix.daijia.driver.yundidaijia.AppManager;
import com.taltanix.daijia.driver.yundidaijia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // The launcher screen, started as Android starts it.
    private WorkActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher entry is not WorkActivity, since the restart test
        // expects that screen.
        assertEquals(WorkActivity.class.getName(), intent.getComponent().getClassName());
        // setup drives the screen through create, start and resume, so it is in its resumed state
        // when broadcasts arrive.
        return Robolectric.buildActivity(WorkActivity.class, intent).setup().get();
    }

    private <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Broadcasts are delivered on the main looper, so the looper is idled before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void send(String action) {
        send(new Intent(action));
    }

    private AlertDialog dialog() {
        // The cast holds only for a support AlertDialog, so the loading dialog is read as a plain
        // Dialog elsewhere.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void click(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertText(int string, Dialog dialog, int view) {
        assertEquals(app.getString(string), ((TextView) dialog.findViewById(view)).getText().toString());
    }

    private String startedClass() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * With Robolectric's default GPS and Wi-Fi state, launching must show no dialog. The screen
     * must also be in AppManager's stack, because finishAllActivity has to finish it.
     */
    @Test
    public void start() {
        WorkActivity activity = launch();
        assertNotNull(activity.findViewById(R.id.no_internet));
        assertNull(ShadowDialog.getLatestDialog());
        AppManager.getAppManager().finishAllActivity();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushLostAsksToRestart() {
        launch();
        send(BaseActivity.RECONNECTED_GETUI);
        assertText(R.string.hint, dialog(), android.support.v7.appcompat.R.id.alertTitle);
        assertText(R.string.yi_chang, dialog(), android.R.id.message);
        click(BUTTON_POSITIVE);
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(WorkActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void netLostShowsOneDialogAndTheBar() {
        View bar = launch().findViewById(R.id.no_internet);
        send(BaseActivity.RECONNECTED_NET);
        send(BaseActivity.RECONNECTED_NET);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertText(R.string.no_net, dialog(), android.R.id.message);
        assertEquals(View.VISIBLE, bar.getVisibility());
        click(BUTTON_POSITIVE);
        send(BaseActivity.RECONNECTED_NET);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        dialog().cancel();
        send(BaseActivity.RECONNECTED_NET);
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        send(new Intent(BaseActivity.RECONNECTED_NET).putExtra("flag", 1));
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void expiredTokenLogsOut() {
        // The flag is stored as true first, so the later false proves that logout wrote it.
        App.me().getSharedPreferences().edit().putBoolean("isLogin", true).apply();
        WorkActivity work = launch();
        WaitingActivity waiting = open(WaitingActivity.class);
        // The token-expiry action is sent by its literal string.
        send("com.taltanix.daijia.driver.yundidaijia.location.TOKEN_OUT_DATE");
        assertEquals(app.getString(R.string.login_out_date), ShadowToast.getTextOfLatestToast());
        // With a default of true, a removed key would still read true, so false means the key was
        // written as false.
        assertFalse(App.me().getSharedPreferences().getBoolean("isLogin", true));
        assertTrue(work.isFinishing() && waiting.isFinishing());
        assertEquals(LoginActivity.class.getName(), startedClass());
    }

    @Test
    public void newNoticeMarksTheWorkScreenOnly() {
        WorkActivity work = launch();
        // The notice mark must be set on the work screen even while another screen is on top.
        open(WaitingActivity.class);
        send(BaseActivity.NEW_NOTICE);
        assertEquals(View.VISIBLE, work.findViewById(R.id.notice_mark).getVisibility());
    }

    @Test
    public void forcedOfflineExits() {
        WorkActivity work = launch();
        send(BaseActivity.FORCE_OFFLINE);
        // Index 0 is the FORCE_OFFLINE broadcast the test itself sent, so the widget refresh must
        // come next at index 1.
        Intent widget = shadowOf(app).getBroadcastIntents().get(1);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, widget.getAction());
        assertEquals(app.getPackageName(), widget.getPackage());
        assertTrue(work.isFinishing());
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void reservedCarClosesItsScreenOnly() {
        WorkActivity work = launch();
        WaitingActivity waiting = open(WaitingActivity.class);
        WorkCarLineBookingWorkActivity booking = open(WorkCarLineBookingWorkActivity.class);
        // LOSE_WORKCAR must close only waiting screens, and GET_WORKCAR must close only booking
        // screens, leaving the work screen open.
        send(BaseActivity.LOSE_WORKCAR);
        assertTrue(waiting.isFinishing());
        assertFalse(booking.isFinishing());
        send(BaseActivity.GET_WORKCAR);
        assertTrue(booking.isFinishing());
        assertFalse(work.isFinishing());
    }

    @Test
    public void locationFailedToasts() {
        launch();
        send(BaseActivity.LOC_FAILED);
        assertEquals(app.getString(R.string.lc_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadingDialogEndsWithTheReceiversOnStop() {
        ActivityController<WorkActivity> controller = Robolectric.buildActivity(WorkActivity.class).setup();
        WorkActivity activity = controller.get();
        activity.showLoading(true);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertText(R.string.wait, loading, R.id.message);
        activity.hideLoading();
        assertFalse(loading.isShowing());
        activity.showLoading(true);
        // After stop, the loading dialog must be closed and LOC_FAILED must raise no toast, which
        // shows the receivers are gone once the screen stops.
        controller.pause().stop();
        assertFalse(activity.progressHUD.isShowing());
        send(BaseActivity.LOC_FAILED);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void stateBarIsTranslucent() {
        WorkActivity activity = launch();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        // The content frame's first child is the inflated layout root, and it must fit system
        // windows so the content stays clear of the translucent bar.
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getFitsSystemWindows());
    }

    @Test
    public void checkGps() {
        WorkActivity activity = launch();
        assertTrue(activity.checkGps());
        assertNull(ShadowDialog.getLatestDialog());
        // With Wi-Fi and GPS both off, checkGps must return false and show a Wi-Fi toast. It must
        // also show a dialog whose negative button opens location settings.
        app.getSystemService(WifiManager.class).setWifiEnabled(false);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertFalse(activity.checkGps());
        assertEquals(app.getString(R.string.closed_wifi), ShadowToast.getTextOfLatestToast());
        assertText(R.string.please_open_gps, dialog(), android.R.id.message);
        click(BUTTON_NEGATIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void backActionFinishes() {
        WorkActivity activity = launch();
        // Passing null shows that no view is needed to finish the screen.
        activity.backAction(null);
        assertTrue(activity.isFinishing());
    }
}
