/*
 * Device queries made through AppInfoUtils' context: whether a network is connected, and an id for
 * the device that stays the same across calls.
 */
package com.fenvabex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.util.UUID;

public class DeviceUtils {

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) AppInfoUtils.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as not connected.
        return info != null && info.isConnected();
    }

    /** ANDROID_ID when the device has one, else a UUID made once and kept. */
    public static String getDeviceIdV2() {
        Context context = AppInfoUtils.getContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID falls through to the id stored in preferences.
        if (id != null && !id.isEmpty()) return id;
        SharedPreferences prefs = context.getSharedPreferences("fenvabex_device", Context.MODE_PRIVATE);
        id = prefs.getString("device_id", null);
        // The first call without ANDROID_ID creates a random UUID and stores it; later calls read
        // it back as long as the app's data is kept.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
