/*
 * Answers three device questions for the location checks: whether GPS hardware exists, whether GPS
 * is switched on, and whether Wi-Fi is on.
 */
package com.taltanix.daijia.driver.yundidaijia.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;

public class PhoneFunc {

    //设备有GPS
    public static boolean hasGps(Context context) {
        // The provider list includes disabled providers, so true here does not mean GPS is on.
        return locationManager(context).getAllProviders().contains(LocationManager.GPS_PROVIDER);
    }

    //WiFi已打开
    public static boolean checkWifi(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing Wi-Fi service gives false instead of an exception.
        return wifi != null && wifi.isWifiEnabled();
    }

    //GPS已开启
    public static boolean isGPSEnable(Context context) {
        return locationManager(context).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private static LocationManager locationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
