/*
 * Serves as the common base for driver screens. Each instance registers with AppManager when
 * created, and between onStart and onStop it listens for eight app-wide broadcasts: push
 * reconnection, network state, token expiry, new notice, forced offline, work car lost, work car
 * started and location failure. Each receiver reacts on the UI with dialogs or toasts, closes
 * activities through AppManager or DriverApp, or calls into WorkActivity when the current screen
 * is one. Subclasses also get a loading HUD, a translucent status bar setup and a GPS check
 * dialog, and JPush is told about every resume and pause.
 */
package com.taltanix.daijia.driver.yundidaijia.view;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.taltanix.daijia.driver.yundidaijia.App;
import com.taltanix.daijia.driver.yundidaijia.AppManager;
import com.taltanix.daijia.driver.yundidaijia.DriverApp;
import com.taltanix.daijia.driver.yundidaijia.R;
import com.taltanix.daijia.driver.yundidaijia.utils.PhoneFunc;
import com.taltanix.daijia.driver.yundidaijia.utils.StringUtils;
import com.taltanix.daijia.driver.yundidaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.yundidaijia.utils.Utils;
import com.taltanix.daijia.driver.yundidaijia.widget.ProgressHUD;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Broadcast actions this activity listens for. A sender must use exactly these strings to
     * reach the receivers; the token-expiry receiver listens on its own literal action instead.
     */
    public static final String RECONNECTED_GETUI = "com.taltanix.daijia.driver.yundidaijia.view.RECONNECTED_GETUI";
    public static final String RECONNECTED_NET = "com.taltanix.daijia.driver.yundidaijia.view.RECONNECTED_NET";
    public static final String NEW_NOTICE = "com.taltanix.daijia.driver.yundidaijia.view.NEW_NOTICE";
    public static final String FORCE_OFFLINE = "com.taltanix.daijia.driver.yundidaijia.view.FORCE_OFFLINE";
    public static final String LOSE_WORKCAR = "com.taltanix.daijia.driver.yundidaijia.view.LOSE_WORKCAR";
    public static final String GET_WORKCAR = "com.taltanix.daijia.driver.yundidaijia.view.GET_WORKCAR";
    public static final String LOC_FAILED =  "com.taltanix.daijia.driver.yundidaijia.view.LOC_FAILED";
    public static final String HAVE_ORDER_PAY = "com.taltanix.daijia.driver.yundidaijia.view.HAVE_ORDER_PAY";
    /**
     * Guards against stacking no-network dialogs. It is set true when one is shown and reset when
     * that dialog is closed by OK or dismissed in any other way.
     */
    private boolean show = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering with AppManager lets the AppManager-wide calls made by the receivers below,
        // such as finishAllActivity or finishWaiting, reach this screen.
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * Every onStart replaces these receivers, and onStop unregisters those same instances. onStart
     * always runs before onStop, so the fields are set whenever onStop reaches them.
     */
    protected GetuiBroadcastReceiver getuiBroadcastReceiver; //个推断线广播接收
    protected NetBroadcastReceiver netBroadcastReceiver;      //网络断线广播
    protected TokenOutDateReceiver tokenOutDateReceiver;      //Token过期广播
    protected NewNoticeReceiver noticeReceiver;       //新公告广播
    protected ForceOfflineReceiver offlineReceiver;   //强制下线广播
    protected LocFailReceiver locFailReceiver;
    //丢失预约车
    protected LoseWorkcarReceiver loseWorkcarReceiver;
    //预约车执行中
    protected GetWorkReceiver getWorkReceiver;


    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with onStop, so broadcasts are handled only while the activity is
        // started. A plain broadcast sent while it is stopped is not delivered to it later.
        getuiBroadcastReceiver = new GetuiBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(RECONNECTED_GETUI);
        registerReceiver(getuiBroadcastReceiver, intentFilter);

        netBroadcastReceiver = new NetBroadcastReceiver();
        IntentFilter netFilter = new IntentFilter(RECONNECTED_NET);
        registerReceiver(netBroadcastReceiver, netFilter);

        tokenOutDateReceiver = new TokenOutDateReceiver();
        IntentFilter tokenFilter = new IntentFilter("com.taltanix.daijia.driver.yundidaijia.location.TOKEN_OUT_DATE");
        registerReceiver(tokenOutDateReceiver, tokenFilter);

        noticeReceiver = new NewNoticeReceiver();
        IntentFilter noticeFilter = new IntentFilter(NEW_NOTICE);
        registerReceiver(noticeReceiver, noticeFilter);

        offlineReceiver = new ForceOfflineReceiver();
        IntentFilter offlineFilter = new IntentFilter(FORCE_OFFLINE);
        registerReceiver(offlineReceiver, offlineFilter);

        loseWorkcarReceiver = new LoseWorkcarReceiver();
        IntentFilter loseWorkFilter = new IntentFilter(LOSE_WORKCAR);
        registerReceiver(loseWorkcarReceiver, loseWorkFilter);

        getWorkReceiver = new GetWorkReceiver();
        IntentFilter getWorkFilter = new IntentFilter(GET_WORKCAR);
        registerReceiver(getWorkReceiver, getWorkFilter);

        locFailReceiver = new LocFailReceiver();
        IntentFilter locFailedFilter = new IntentFilter(LOC_FAILED);
        registerReceiver(locFailReceiver, locFailedFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush's session tracking expects every onResume call to be matched by the onPause call
        // below.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /**
     * Asks the user whether to restart the app. OK restarts it through Utils.restartApplication,
     * and cancel only closes the dialog.
     */
    class GetuiBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(StringUtils.getString(BaseActivity.this,R.string.hint));
            builder.setMessage(StringUtils.getString(BaseActivity.this,R.string.yi_chang));
            builder.setPositiveButton(StringUtils.getString(BaseActivity.this,R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Utils.restartApplication(BaseActivity.this);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(StringUtils.getString(BaseActivity.this,R.string.cancel),null);
            builder.show();
        }
    }

    @Override
    protected void onStop() {
        // Each unregister must match the registration made in onStart. Unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        unregisterReceiver(getuiBroadcastReceiver);
        unregisterReceiver(netBroadcastReceiver);
        unregisterReceiver(tokenOutDateReceiver);
        unregisterReceiver(noticeReceiver);
        unregisterReceiver(offlineReceiver);
        unregisterReceiver(loseWorkcarReceiver);
        unregisterReceiver(getWorkReceiver);
        unregisterReceiver(locFailReceiver);
        super.onStop();
        // Closes any HUD still showing so it does not stay up after this screen stops.
        hideLoading();
    }

    //dialog
    protected ProgressHUD progressHUD;

    /**
     * Each call creates a new HUD and overwrites the field, so hideLoading can only close the
     * latest one. Pair every showLoading with a hideLoading before calling it again.
     */
    public void showLoading(boolean cancelable) {
        progressHUD = ProgressHUD.show(this, StringUtils.getString(this, R.string.wait), false, cancelable, null);
    }

    /**
     * Does nothing when no HUD was ever shown or the last one is already closed.
     */
    public void hideLoading() {
        if (progressHUD != null && progressHUD.isShowing()) {
            progressHUD.dismiss();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setStateBar() {
        // Below Lollipop the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Translucent status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // This is the first child of the content frame, so call the method after
            // setContentView. Otherwise the child is null and only the translucent flag is
            // applied, with no padding under the status bar.
            View mChildView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            if (mChildView != null) {
                // 内容布局需要设置setFitsSystemWindows
                ViewCompat.setFitsSystemWindows(mChildView, true);
            }
        }

    }

    //检查gps
    protected boolean checkGps(){
        // Missing GPS hardware and disabled Wi-Fi only produce toasts. The result depends only on
        // whether the GPS provider is enabled. When it is off, the method returns false right
        // after showing the dialog and does not wait for the user to act.
        boolean hasGPS = true;
        if(!PhoneFunc.hasGps(this)){
            ToastUtil.showMessage(this,getResources().getString(R.string.no_gps),Toast.LENGTH_LONG);
        }

        if(!PhoneFunc.checkWifi(this)){
            ToastUtil.showMessage(this,getResources().getString(R.string.closed_wifi),Toast.LENGTH_LONG);
        }

        if (!PhoneFunc.isGPSEnable(this)) {
            hasGPS = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.hint));
            builder.setMessage(getResources().getString(R.string.please_open_gps));
            builder.setNegativeButton(getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Rechecks the provider at click time because the user may have turned
                            // GPS on while the dialog was up. On ZTE devices only a toast is
                            // shown; elsewhere the location settings screen is opened, and any
                            // exception while starting it falls back to the same toast.
                            if (!PhoneFunc.isGPSEnable(BaseActivity.this)) {
                                try {
                                    if ("ZTE".equalsIgnoreCase(Build.MANUFACTURER)) {
                                        ToastUtil.showMessage(BaseActivity.this, getResources()
                                                .getString(R.string.please_open_gps));
                                    } else {
                                        Intent intent = new Intent(
                                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivity(intent);
                                    }

                                } catch (Exception e) {
                                    ToastUtil.showMessage(BaseActivity.this, getResources()
                                            .getString(R.string.please_open_gps));
                                }
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
            builder.show();
        }
        return hasGPS;
    }

    /**
     * The public (View) signature fits an android:onClick handler in a layout. The view argument
     * is not used.
     */
    public void backAction(View v) {
        finish();
    }

    class LocFailReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the receiver's context, so the toast does not depend on which screen is
            // current.
            ToastUtil.showMessage(context,context.getString(R.string.lc_failed));
        }
    }

    class GetWorkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Hands the whole reaction to AppManager; this activity itself is not touched.
            AppManager.getAppManager().finishWorkCarLineBookingWork();
        }
    }

    class LoseWorkcarReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Likewise delegates to AppManager, which finishes the waiting screens.
            AppManager.getAppManager().finishWaiting();
        }
    }


    class ForceOfflineReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // The widget broadcast is sent before exit so it goes out while the app is still
            // running.
            DriverApp.getInstance().sendAppWidgetBroadcast();
            // 强制下线了    退出应用
            DriverApp.getInstance().exit();
        }
    }

    class NewNoticeReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {

            // Only WorkActivity shows notices; on any other screen the broadcast is ignored.
            if(!(BaseActivity.this instanceof WorkActivity)) {
                return;
            }

            WorkActivity activity = (WorkActivity) BaseActivity.this;
            activity.refreshNotice();



        }
    }

    class TokenOutDateReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {

            // The steps run in order: show a toast, clear the isLogin flag, finish every tracked
            // activity, then open LoginActivity, so the login screen is left as the only one.
            // apply() writes the preference asynchronously.
            ToastUtil.showMessage(context,getResources().getString(R.string.login_out_date));

            SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
            editor.putBoolean("isLogin",false);
            editor.apply();

            AppManager.getAppManager().finishAllActivity();

            Intent toLogin = new Intent();
            toLogin.setClass(BaseActivity.this,LoginActivity.class);
            startActivity(toLogin);

        }
    }

    class NetBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra counts as 0, meaning the network is lost, and any other value means
            // reconnected. For example, flag 1 shows no dialog but tells a WorkActivity to show
            // that the connection is back.
            int flag = intent.getIntExtra("flag",0);
            // While one no-network dialog is up, repeated loss broadcasts do not open more
            // dialogs.
            if(!show) {
                if (flag == 0) {
                    show = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                    builder.setTitle(StringUtils.getString(BaseActivity.this, R.string.hint));
                    builder.setMessage(StringUtils.getString(BaseActivity.this, R.string.no_net));
                    builder.setPositiveButton(StringUtils.getString(BaseActivity.this, R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The dismiss listener also resets the flag when the dialog
                                    // closes by back press or an outside touch, so a later loss
                                    // can show the dialog again.
                                    show = false;
                                }
                            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    show = false;
                                }
                            }).show();
                }
            }


            // Runs whether or not the dialog was suppressed, so WorkActivity's indicator always
            // follows the latest flag.
            if(BaseActivity.this instanceof WorkActivity){
                WorkActivity activity = (WorkActivity) BaseActivity.this;
                if(flag == 0){
                    activity.showNoInternet();
                } else {
                    activity.showInternetReconned();
                }
            }
        }
    }
}
