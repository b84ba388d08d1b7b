/*
 * Adds app-wide actions to the shared Application: a broadcast asking this package's home-screen
 * widgets to refresh, and an exit that finishes every tracked screen before killing the process.
 */
package com.taltanix.daijia.driver.yundidaijia;

import android.appwidget.AppWidgetManager;
import android.content.Intent;

public class DriverApp extends App {

    public static DriverApp getInstance() {
        return (DriverApp) me();
    }

    //通知桌面小部件刷新
    public void sendAppWidgetBroadcast() {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    //关闭所有界面并结束进程
    public void exit() {
        AppManager.getAppManager().finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
